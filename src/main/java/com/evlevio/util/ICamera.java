/*
 * Picks a camera preview size for a surface. It takes a size whose width and height match exactly
 * if the list has one. Otherwise it takes the size whose width-to-height ratio is nearest the
 * surface's.
 */
package com.evlevio.util;

import android.hardware.Camera;

import java.util.List;

public class ICamera {

    /**
     * 选出与预览控件宽高最接近的预览尺寸：有相同尺寸的取之，否则取宽高比最接近的
     */
    public static Camera.Size getCloselyPreSize(boolean isPortrait, int surfaceWidth, int surfaceHeight,
                                                List<Camera.Size> preSizeList) {
        // 摄像头的预览尺寸是横向的
        int reqWidth = isPortrait ? surfaceHeight : surfaceWidth;
        // In portrait the surface's height is matched against the preview width, e.g. a 480x640
        // portrait surface asks for 640x480.
        int reqHeight = isPortrait ? surfaceWidth : surfaceHeight;
        for (Camera.Size size : preSizeList) {
            if (size.width == reqWidth && size.height == reqHeight) {
                return size;
            }
        }
        // Reached only with no exact match, e.g. 1920x1080 gives about 1.778, so 1280x720 differs
        // by about 0 and 640x480 by about 0.444, and 1280x720 wins.
        float reqRatio = (float) reqWidth / reqHeight;
        float minDiff = Float.MAX_VALUE;
        Camera.Size retSize = null;
        for (Camera.Size size : preSizeList) {
            float diff = Math.abs((float) size.width / size.height - reqRatio);
            // Strict less-than keeps the earliest size in list order when two differ by the same
            // amount.
            if (diff < minDiff) {
                minDiff = diff;
                retSize = size;
            }
        }
        // Null when the list is empty.
        return retSize;
    }
}
