/*
 * Paints a translucent mask over the whole view except a centred square, then outlines that
 * square. Nothing is cached, so every redraw recomputes the geometry from the current size.
 */
package com.synelio.common.tripartite_widget.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan window over the camera preview: the screen is dimmed around a centred square frame.
 */
public class ViewfinderView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Redraws the frame (after a new preview starts). */
    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The square takes three fifths of the shorter side. For example, a 1080x1920 view gives
        // side 648, left 216 and top 636.
        int side = Math.min(width, height) * 3 / 5;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x60000000);
        // Four rectangles (above, left, right and below) cover everything but the square, leaving
        // it undimmed.
        canvas.drawRect(0, 0, width, top, mPaint);
        canvas.drawRect(0, top, left, top + side, mPaint);
        canvas.drawRect(left + side, top, width, top + side, mPaint);
        canvas.drawRect(0, top + side, width, height, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        // A 4-pixel outline in the highlight colour drawn on the square's edge.
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.parseColor("#587cf3"));
        canvas.drawRect(left, top, left + side, top + side, mPaint);
    }
}
