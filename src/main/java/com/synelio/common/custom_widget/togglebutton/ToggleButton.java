/*
 * Draws an on/off switch as a rounded track with a round knob, with its state in one boolean. A
 * click flips that boolean, redraws, then calls the listener if one is set; the setters change the
 * state and redraw without calling it.
 */
package com.synelio.common.custom_widget.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a knob. A tap flips it and reports the new state
 * to {@link OnToggleChanged}; {@link #setToggleOn()} / {@link #setToggleOff()} set it silently.
 */
public class ToggleButton extends View {

    private boolean mToggleOn;
    private OnToggleChanged mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener runs, so onToggle receives the new value.
                mToggleOn = !mToggleOn;
                invalidate();
                if (mListener != null) {
                    mListener.onToggle(mToggleOn);
                }
            }
        });
    }

    public void setToggleOn() {
        mToggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        mToggleOn = false;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 50 by 30 dp; at density 2 that is 100 by 60 px, which resolveSize replaces when
        // the parent's spec is exact or smaller.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // Half the height as corner radius makes the track ends semicircles and also sets the
        // knob's radius.
        float r = h / 2;
        mRect.set(0, 0, getWidth(), h);
        int on = isEnabled() ? Color.parseColor("#587cf3") : Color.parseColor("#b7c6f9");
        mPaint.setColor(mToggleOn ? on : Color.parseColor("#d5d7dc"));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob centre sits r from the left when off and r from the right when on; radius r
        // minus 2 px leaves a thin rim of track.
        canvas.drawCircle(mToggleOn ? getWidth() - r : r, r, r - 2, mPaint);
    }
}
