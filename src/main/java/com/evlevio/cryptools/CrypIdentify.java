/*
 * Derives a short key from a random string, then splits image bytes in two. The first 512 bytes
 * are encrypted by a native AES routine and Base64-encoded. The remaining bytes are only
 * Base64-encoded. The native library is loaded once when the class initializes.
 */
package com.evlevio.cryptools;

import android.util.Base64;

/**
 * @Title: CrypIdentify.java
 * @Package com.evlevio.cryptools
 */

public class CrypIdentify {

    static {
        // If the library cannot be loaded, class initialization fails with UnsatisfiedLinkError,
        // and no method here is usable.
        System.loadLibrary("CrypIdentify");
    }

    private native byte[] AesEncryptData(byte[] key, int keyLen, byte[] indata, int inlen);

    /**
     * @param fcRandom 随机字符串
     * @return key 用于AES加密
     */
    public static String getFcRandomResDto(String fcRandom) {

        // Inputs shorter than 32 characters are returned unchanged as the key.
        if (fcRandom.length() < 32) {
            return fcRandom;
        }

        String key = fcRandom.substring(0, 8);
        // The key is the first 8 characters plus those at indices 9, 12, 15, 18, 21, 24, 27 and
        // 30, giving 16 characters in total.
        for (int i = 8; i < 32; i++) {
            if (i % 3 == 0) {
                key += fcRandom.substring(i, i + 1);
            }
        }
        return key;

    }

    /**
     * @param key 随机字符串
     * @param strImgCode 图片数据
     * @return 加密前512字节
     */
    public static String getEncryptFirst(String key, byte[] strImgCode) {
        // The input must hold at least 512 bytes, or the copy loop throws
        // ArrayIndexOutOfBoundsException.
        byte[] eStrImgCodeOrg = new byte[512];

        for (int i = 0; i < 512; i++) {
            eStrImgCodeOrg[i] = strImgCode[i];
        }
        return AesEncryptData(key.getBytes(), eStrImgCodeOrg);
    }

    /**
     * @param strImgCode 图片数据
     * @return 512字节之后的数据（Base64编码，未加密）
     */
    public static String getEncryptLast(byte[] strImgCode) {
        // Inputs under 512 bytes give a negative size and throw NegativeArraySizeException.
        // Exactly 512 bytes yields an empty encoding.
        byte[] strImgCodeTmp = new byte[strImgCode.length - 512];

        for (int i = 0; i < (strImgCode.length - 512); i++) {
            strImgCodeTmp[i] = strImgCode[i + 512];
        }
        return new String(Base64.encode(strImgCodeTmp, Base64.DEFAULT));
    }

    /**
     * @param key 随机字符串
     * @param indata 图片数据
     * @return Base64编码的密文
     */
    public static String AesEncryptData(byte[] key, byte[] indata) {
        CrypIdentify c = new CrypIdentify();
        // The key bytes come from getBytes with the platform default charset, so its length
        // follows that encoding.
        byte[] outData = c.AesEncryptData(key, key.length, indata, indata.length);
        return Base64.encodeToString(outData, Base64.DEFAULT);
    }
}
