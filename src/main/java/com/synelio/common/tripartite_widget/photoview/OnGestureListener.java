package com.synelio.common.tripartite_widget.photoview;

/**
 * A callback to be invoked when a gesture has been detected.
 */
public interface OnGestureListener {
    /**
     * Called by a GestureDetector after registration through setOnGestureListener.
     */
    void onDrag(float dx, float dy);
    void onFling(float startX, float startY, float velocityX, float velocityY);
    void onScale(float scaleFactor, float focusX, float focusY);
}
