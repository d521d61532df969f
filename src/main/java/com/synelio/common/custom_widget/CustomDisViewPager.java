package com.synelio.common.custom_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomDisViewPager extends CustomViewPagerInternal {

    private float xPosition;

    private float yPosition;


    private final float MINIMUM_DISTANCE = 3;
    /**
     * x轴上的最低距离
     */
    private int distance;

    public CustomDisViewPager(Context context) {
        super(context);
        distance = dip2px(context, MINIMUM_DISTANCE);
    }

    public CustomDisViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        distance = dip2px(context, MINIMUM_DISTANCE);
    }

    /**
     * DOWN records the start x and y and still reaches super. A MOVE is intercepted only when the
     * horizontal distance reaches the minimum and exceeds the vertical distance, so vertical drags are never intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            xPosition = ev.getX();
            yPosition = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Under 3dp (for example, 6px at density 2), or when mostly vertical, children keep the
            // gesture; otherwise the pager takes it.
            float dx = Math.abs(ev.getX() - xPosition);
            if (dx < distance || Math.abs(ev.getY() - yPosition) >= dx) {
                return false;
            }
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
