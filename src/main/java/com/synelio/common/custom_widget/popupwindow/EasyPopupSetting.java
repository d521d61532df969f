/*
 * Collects popup options, then popupApply writes them all to the controller's PopupWindow at once.
 * Defaults are wrap-content size, a transparent background, no dimming, the system animation, and
 * hiding on an outside touch. When alpha is below 1, the host activity is dimmed through the
 * controller; EasyPopupWindow.dismiss puts it back to 1.
 */
package com.synelio.common.custom_widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * What a popup window is built from (view, size, background dim, animation, outside-touch), applied
 * to the window at once by {@link #popupApply}.
 */
public class EasyPopupSetting {

    private final Context mContext;
    private View mView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private float mAlpha = 1.0f;
    /**
     * Zero means keep the window's own animation; any other value is applied as an animation
     * style.
     */
    private int mStyleId;
    private boolean mOutSizeHide = true;
    private int mBackgroundColor = Color.TRANSPARENT;

    public EasyPopupSetting(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setView(View view) {
        mView = view;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    public void setStyleId(int styleId) {
        mStyleId = styleId;
    }

    public void setOutSizeHide(boolean outSizeHide) {
        mOutSizeHide = outSizeHide;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public void popupApply(EasyPopupController controller) {
        PopupWindow window = controller.getPopupWindow();
        // Without a view, the window keeps whatever content it already had.
        if (mView != null) {
            controller.setView(mView);
        }
        window.setWidth(mWidth);
        window.setHeight(mHeight);
        // A background drawable is always set, even a transparent one, along with the
        // outside-touch flag.
        window.setBackgroundDrawable(new ColorDrawable(mBackgroundColor));
        window.setOutsideTouchable(mOutSizeHide);
        // Focus follows the same flag, so one switch controls both outside-touch hiding and
        // whether the window takes focus.
        window.setFocusable(mOutSizeHide);
        if (mStyleId != 0) {
            window.setAnimationStyle(mStyleId);
        }
        // At 1.0 or above the host window's alpha is left as it is.
        if (mAlpha < 1.0f) {
            controller.setBackgroundAlpha(mAlpha);
        }
    }
}
