/*
 * Draws a vertical index of "#" and A to Z, each letter centred in an equal slice of the view's
 * height. It turns each touch's Y position into one of those letters and tells the registered
 * listener the letter and whether the finger is still down. The listener fires when the finger
 * moves to a new letter and again when the finger lifts or the touch is cancelled, so a caller can
 * show a letter while the finger is down and hide it afterwards.
 */
package com.synelio.common.custom_widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A–Z index bar beside a list: touching or sliding over a letter reports it (and whether the
 * finger is still down) to the {@link OnTouchLetterChangeListenner}.
 */
public class SectionBar extends View {

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchLetterChangeListenner mListener;
    /**
     * Letter last reported during the current touch, or -1 when no finger is down, so a new touch
     * always reports even if it lands on the same letter.
     */
    private int mLastIndex = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTouchLetterChangeListenner {
        void onTouchLetterChange(boolean isTouch, String letter);
    }

    public SectionBar(Context context) {
        this(context, null);
    }

    public SectionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        mPaint.setColor(Color.parseColor("#585d62"));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets an equal slice of the height. The text baseline sits three quarters of
        // the way down its slice, which roughly centres an 11sp glyph.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps Y onto the 27 slices. For example, with a height of 540 and y = 100, 100 / 540 * 27
        // = 5.0, which gives index 5, "E".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // A finger dragged above or below the bar gives Y outside the view, so the index is
        // clamped to "#" or "Z".
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        int action = event.getAction();
        boolean touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        // Moves within the same letter are not reported, but a release is reported even on the
        // same letter, so the listener always sees the final touching=false.
        if (mListener != null && (index != mLastIndex || !touching)) {
            mListener.onTouchLetterChange(touching, LETTERS[index]);
        }
        mLastIndex = touching ? index : -1;
        // Always consumes the event, so the bar keeps getting the MOVE and UP events of the
        // gesture.
        return true;
    }
}
