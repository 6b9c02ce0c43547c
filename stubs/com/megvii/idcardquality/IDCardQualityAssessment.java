// Stand-in for the outside ID-card quality SDK (com.megvii.idcardquality), which no registry serves.
// It judges a frame by the mean luminance of its Y plane inside the card's frame.
package com.megvii.idcardquality;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.megvii.idcardquality.bean.IDCardAttr;

import java.util.Collections;

public class IDCardQualityAssessment {
    static final int MIN_LUMA = 60;
    static final int MAX_LUMA = 200;

    public boolean init(Context context, byte[] model) {
        return model != null && model.length > 0;
    }

    public IDCardQualityResult getQuality(byte[] nv21, int width, int height, IDCardAttr.IDCardSide side, Rect roi) {
        int[] pixels = new int[roi.width() * roi.height()];
        long sum = 0;
        for (int y = roi.top; y < roi.bottom; y++) {
            for (int x = roi.left; x < roi.right; x++) {
                int luma = nv21[y * width + x] & 0xff;
                sum += luma;
                pixels[(y - roi.top) * roi.width() + x - roi.left] = 0xff000000 | luma << 16 | luma << 8 | luma;
            }
        }
        long mean = sum / Math.max(pixels.length, 1);
        if (mean < MIN_LUMA) {
            return new IDCardQualityResult(Collections.singletonList(IDCardQualityResult.IDCardFailedType.TOO_DARK), null);
        }
        if (mean > MAX_LUMA) {
            return new IDCardQualityResult(Collections.singletonList(IDCardQualityResult.IDCardFailedType.TOO_BRIGHT), null);
        }
        return new IDCardQualityResult(null, Bitmap.createBitmap(pixels, roi.width(), roi.height(), Bitmap.Config.ARGB_8888));
    }

    public void release() {
    }
}
