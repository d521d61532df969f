package com.synelio.common.tools;

import android.graphics.Paint;

/**
 * 描述: 画布工具
 */
public class CanvasUtils {

    /**
     * 字体画笔
     *
     * @param paintColor 画笔的颜色
     * @param textSize   字体大小
     * @return Paint 画笔
     */
    public static Paint createTextPaint(int paintColor, int textSize) {
        // Every paint from this class gets anti-aliasing and kerning, including stroke-only ones.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setColor(paintColor);
        // Paint takes the size in pixels, so callers convert sp or dp first.
        paint.setTextSize(textSize);
        return paint;
    }

    /**
     * 普通画笔
     *
     * @param paintColor 画笔的颜色
     * @param style      画笔的风格
     * @param width      画笔的大小
     * @return Paint 画笔
     */
    public static Paint createPaint(int paintColor, Paint.Style style, int width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setColor(paintColor);
        paint.setStyle(style);
        // A width of 0 draws a hairline.
        paint.setStrokeWidth(width);
        return paint;
    }

    /**
     * 普通画笔
     *
     * @param paintColor 画笔的颜色
     * @param style      画笔的风格
     * @param width      画笔的大小
     * @param cap        画笔的圆滑界面
     * @return Paint 画笔
     */
    public static Paint createPaint(int paintColor,
                                    Paint.Style style, int width, Paint.Cap cap) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setColor(paintColor);
        paint.setStyle(style);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(cap);
        return paint;
    }
}
