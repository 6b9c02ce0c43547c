// Stand-in for the outside ID-card quality SDK (com.megvii.idcardquality), which no registry serves.
package com.megvii.idcardquality;

import android.graphics.Bitmap;

import java.util.List;

public class IDCardQualityResult {
    public enum IDCardFailedType {
        TOO_DARK, TOO_BRIGHT
    }

    /** why the frame failed; null for a good frame */
    public List<IDCardFailedType> fails;
    private final Bitmap cropped;

    IDCardQualityResult(List<IDCardFailedType> fails, Bitmap cropped) {
        this.fails = fails;
        this.cropped = cropped;
    }

    public boolean isValid() {
        return fails == null;
    }

    public Bitmap croppedImageOfIDCard() {
        return cropped;
    }
}
