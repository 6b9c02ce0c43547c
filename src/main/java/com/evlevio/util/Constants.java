/*
 * Holds shared integer codes and string keys; each key's string value equals its own field name,
 * so it reads the same wherever it appears.
 */
package com.evlevio.util;

public class Constants {
    public static final int ShowMessage = 10;
    /**
     * The three OCR result codes are distinct values, so a receiver can compare against each one
     * to tell the outcomes apart.
     */
    public static final int OCR_RESULTCODE_SUCCESS = 0xaf;
    public static final int OCR_RESULTCODE_STAR_COLLECT = 0xbf;
    public static final int OCR_RESULTCODE_AGAIN_COLLECT = 0xef;



    public static final String IDCardFront = "IDCardFront";//拍照正面照
    public static final String IDCardBack = "IDCardBack";//拍照反面照
    public static final String IDCardInfoBean = "IDCardInfoBean";//身份证信息bean
    public static final String IDCardStorageNum = "IDCardStorageNum";//身份证图片保存进行标志

    public static final String OCR_ERROR_DIALOG = "OCR_ERROR_DIALOG";
    public static final String OCR_PROGRESS_TAG = "OCR_PROGRESS_TAG";

}
