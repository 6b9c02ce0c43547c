// Stand-in for the outside ID-card quality SDK (com.megvii.idcardquality), which no registry serves.
package com.megvii.idcardquality.bean;

public class IDCardAttr {
    public enum IDCardSide {
        IDCARD_SIDE_FRONT
    }
}
