/*
 * Adds a zoomable PhotoView that fills the layout and draws, above it, a centred square frame
 * whose side is four fifths of the shorter dimension, with the outside darkened. clip() draws the
 * picture as currently zoomed and moved into a full-size bitmap and cuts out the square under the
 * frame. The darkened overlay is not in the result, because only the PhotoView is drawn into the
 * bitmap.
 */
package com.synelio.common.custom_widget.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.synelio.common.tripartite_widget.photoview.PhotoView;

/**
 * Picture cropping: the picture can be zoomed and moved under a centred square frame, and
 * {@link #clip()} returns what lies inside the frame.
 */
public class ClipImageLayout extends RelativeLayout {

    private final PhotoView mImageView;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new PhotoView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A ViewGroup skips its own drawing by default; this makes the overlay in dispatchDraw
        // reliably drawn.
        setWillNotDraw(false);
    }

    public void setImageDrawable(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    private int frameSide() {
        // For example, a 1000x800 layout gives 800 * 4 / 5 = 640, so the frame runs from (180, 80)
        // to (820, 720).
        return Math.min(getWidth(), getHeight()) * 4 / 5;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the dark bands and the border end up on top of the picture.
        super.dispatchDraw(canvas);
        int side = frameSide();
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        // Four bands (top, bottom, left, right) darken everything outside the frame and leave the
        // frame clear.
        canvas.drawRect(0, 0, getWidth(), top, mPaint);
        canvas.drawRect(0, top + side, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, top, left, top + side, mPaint);
        canvas.drawRect(left + side, top, getWidth(), top + side, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(left, top, left + side, top + side, mPaint);
    }

    /** The part of the picture inside the frame, as shown. */
    public Bitmap clip() {
        // At least 1x1 so a layout that has not been measured yet does not fail bitmap creation.
        Bitmap whole = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        mImageView.draw(new Canvas(whole));
        int side = Math.max(1, frameSide());
        // Same origin as the drawn frame, so the result is exactly what the user saw inside it.
        // The size is capped at the bitmap's own dimensions.
        return Bitmap.createBitmap(whole, (getWidth() - side) / 2, (getHeight() - side) / 2,
                Math.min(side, whole.getWidth()), Math.min(side, whole.getHeight()));
    }
}
