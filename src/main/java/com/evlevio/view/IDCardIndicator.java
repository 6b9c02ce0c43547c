/*
 * A view whose getPosition gives a centred frame for an ID card, as fractions of the view's size.
 * The frame keeps the card's 85.6:54 shape in pixels and uses at most 80% of the width and height.
 * It needs a laid-out view.
 */
package com.evlevio.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 预览上方的身份证指示框
 */
public class IDCardIndicator extends View {
    /** 身份证宽高比 85.6mm x 54mm */
    private static final float IDCARD_RATIO = 85.6f / 54f;
    /** 指示框最多占控件宽、高的比例 */
    private static final float MAX_RATIO = 0.8f;

    public IDCardIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return 指示框在控件中的位置，各边为控件宽高的比例（0~1）
     */
    public RectF getPosition() {
        float width = MAX_RATIO;
        // E.g. a 1000x1000 view gives 0.8 / 1.585, about 0.505.
        float height = width * getWidth() / getHeight() / IDCARD_RATIO;
        if (height > MAX_RATIO) {
            // In a wide view, e.g. 2000x500, height would be about 2.02, so both are scaled by
            // 0.8/2.02: width about 0.317, height 0.8.
            width = width * MAX_RATIO / height;
            height = MAX_RATIO;
        }
        return new RectF((1 - width) / 2, (1 - height) / 2, (1 + width) / 2, (1 + height) / 2);
    }
}
