/*
 * Keeps two matrices for an image view: mBase fits and centres the drawable, and mSupp holds the
 * user's zoom and pan. apply() multiplies them into mDraw and sets that on the view. Touch events
 * go to a scale detector for pinches and a gesture detector for taps, double taps and drags. Both
 * detectors end in zoomTo() or a direct change to mSupp, followed by apply(). mScale mirrors the
 * zoom inside mSupp, so every change to the zoom must go through zoomTo.
 */
package com.synelio.common.tripartite_widget.photoview;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an image view zoom and pan: the picture is fitted to the view, pinched or double-tapped to
 * zoom (1x–3x) and dragged while zoomed; a single tap goes to the {@link OnViewTapListener}.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    private final Matrix mBase = new Matrix();
    private final Matrix mSupp = new Matrix();
    private final Matrix mDraw = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final android.view.GestureDetector mTapDetector;
    private OnViewTapListener mOnViewTapListener;
    /**
     * The current zoom factor, kept between 1 and MAX_SCALE.
     */
    private float mScale = 1f;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the last scale event, so it is multiplied onto the
                // current zoom.
                zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mTapDetector = new android.view.GestureDetector(imageView.getContext(), new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnViewTapListener != null) {
                    mOnViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between the two zoom limits: any zoom above 1x returns to 1x, otherwise
                // it zooms to 3x around the tap.
                zoomTo(mScale > 1f ? 1f : MAX_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging pans only while zoomed; at 1x the picture stays where update() fitted
                // it.
                if (mScale > 1f) {
                    mSupp.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mOnViewTapListener = listener;
    }

    /** Fits the drawable into the view, centred, and resets the zoom. */
    public void update() {
        Drawable d = mImageView.getDrawable();
        int vw = mImageView.getWidth();
        int vh = mImageView.getHeight();
        mBase.reset();
        mSupp.reset();
        mScale = 1f;
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // The smaller ratio fits the whole picture. For example, a 1080x1920 view and a
            // 2000x1000 image give s = 0.54, a 1080x540 picture, moved down (1920-540)/2 = 690.
            float s = Math.min((float) vw / d.getIntrinsicWidth(), (float) vh / d.getIntrinsicHeight());
            mBase.postScale(s, s);
            mBase.postTranslate((vw - d.getIntrinsicWidth() * s) / 2f, (vh - d.getIntrinsicHeight() * s) / 2f);
        }
        apply();
    }

    private void zoomTo(float scale, float x, float y) {
        // mSupp is scaled by new/old. For example, mScale 2 with a pinch factor of 2 asks for 4,
        // which is clamped to 3, so mSupp scales by 1.5.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        mSupp.postScale(scale / mScale, scale / mScale, x, y);
        mScale = scale;
        if (scale == 1f) {
            // Going back to 1x also drops any pan, so the picture returns exactly to its fitted
            // place.
            mSupp.reset();
        }
        apply();
    }

    private void apply() {
        mDraw.set(mBase);
        mDraw.postConcat(mSupp);
        mImageView.setImageMatrix(mDraw);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mTapDetector.onTouchEvent(event);
        // Every event is consumed, so the view receives the whole gesture.
        return true;
    }
}
