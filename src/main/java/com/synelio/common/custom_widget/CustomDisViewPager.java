package com.synelio.common.custom_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomDisViewPager extends CustomViewPagerInternal {

    private float xPosition;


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
     * DOWN records the start x and still reaches super. Every MOVE is decided only by horizontal
     * distance, so vertical drags are never intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            xPosition = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Under 3dp (for example, 6px at density 2) children keep the gesture; beyond that the
            // pager takes it.
            if (Math.abs(ev.getX() - xPosition) < distance) {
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
