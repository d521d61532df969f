/*
 * An image view whose zoom and pan are handled by the PhotoViewAttacher it builds in its
 * constructor. The view forwards tap listeners to the attacher and calls its update() whenever the
 * picture or the view size changes, which refits the picture and resets any zoom.
 */
package com.synelio.common.tripartite_widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view with zoom and pan (see {@link PhotoViewAttacher}).
 */
public class PhotoView extends AppCompatImageView {

    private final PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attacher switches this view to matrix scaling and takes over its touch listener.
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // This override can run from the super constructor, before mAttacher is assigned, so the
        // null check is needed there.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the fit, so the picture is refitted and the zoom drops back to 1x.
        mAttacher.update();
    }
}
