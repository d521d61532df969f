package com.synelio.common.custom_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that reports a pull past its ends: dragging down at the top by more than 60 dp
 * calls {@link OnPullListener#onDownPull()}, dragging up at the bottom calls
 * {@link OnPullListener#onUpPull()} (once per gesture).
 */
public class ElasticScrollView extends ScrollView {

    private OnPullListener mOnPullListener;
    private float mDownY;
    private boolean mReported;

    public interface OnPullListener {
        void onDownPull();

        void onUpPull();
    }

    public ElasticScrollView(Context context) {
        super(context);
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullListener(OnPullListener listener) {
        mOnPullListener = listener;
    }

    /**
     * Overrides dispatchTouchEvent rather than onTouchEvent so it sees moves even when a child
     * consumes them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mReported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so the whole drag counts even if the gesture began
                // away from the edge.
                float dy = ev.getY() - mDownY;
                // 60 dp in pixels, e.g. 120 px at density 2, so a 130 px drag down at the top
                // reports.
                float threshold = 60 * getResources().getDisplayMetrics().density;
                // When the threshold is passed away from an edge, mReported stays false, so the
                // call can still fire later in the same gesture once the edge is reached.
                if (!mReported && mOnPullListener != null && Math.abs(dy) > threshold) {
                    if (dy > 0 && !canScrollVertically(-1)) {
                        mReported = true;
                        mOnPullListener.onDownPull();
                    } else if (dy < 0 && !canScrollVertically(1)) {
                        mReported = true;
                        mOnPullListener.onUpPull();
                    }
                }
                break;
            default:
                break;
        }
        // Always passed on, so normal scrolling continues while pulls are reported.
        return super.dispatchTouchEvent(ev);
    }
}
