/*
 * Turns touch events into drag, fling and scale callbacks for an OnGestureListener, and reports
 * whether scaling or dragging is in progress.
 */
package com.synelio.common.tripartite_widget.photoview;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
}
