/*
 * Stateless helpers for the ID-card capture flow: reading a raw-resource model into bytes, turning
 * a quality failure into a tip for the user, compressing a bitmap to JPEG bytes and making a
 * time-stamped serial number. The methods share nothing and need no call order.
 */
package com.evlevio.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.megvii.idcardquality.IDCardQualityResult;
import com.megvii.idcardquality.bean.IDCardAttr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Util {

    /**
     * 读取 raw 目录下的模型文件
     */
    public static byte[] readModel(Context context, String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            // The resource id is found by name with type raw in the app's own package; on an
            // IOException the bytes read so far are still returned, so a failed read can give a
            // partial or empty array.
            InputStream in = context.getResources().openRawResource(MResoure.getIdByName(context, name, "raw", context.getPackageName()));
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * 质量检测失败类型转为给用户的提示
     */
    public static String errorType2HumanStr(IDCardQualityResult.IDCardFailedType type, IDCardAttr.IDCardSide side) {
        switch (type) {
            // Only too-dark and too-bright failures have a tip; any other type gives null, so
            // callers must allow for no tip.
            case TOO_DARK:
                return "光线太暗，请到明亮处拍摄";
            case TOO_BRIGHT:
                return "光线太强，请避开反光";
            default:
                return null;
        }
    }

    /**
     * Bitmap 转为 JPEG 字节数组
     */
    public static byte[] bmp2byteArr(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG quality, so the bytes keep as much detail as JPEG
        // allows.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * 生成新的流水号：时间 + 6 位随机数
     */
    public static String getKeep() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        // Gives 20 characters: 14 of local time, then a random number from 0 to 999999 zero-padded
        // to 6, e.g. 42 becomes 000042, so calls in the same second differ only by that part.
        return time + String.format(Locale.CHINA, "%06d", new Random().nextInt(1000000));
    }
}
