package com.synelio.common.custom_widget.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup window made by its {@link Builder}: a view, a size, and whether a touch outside hides it.
 */
public class EasyPopupWindow extends PopupWindow {

    private final EasyPopupController mController;

    private EasyPopupWindow(Context context) {
        super(context);
        this.mController = new EasyPopupController(context, this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mController.setBackgroundAlpha(1.0f);
    }

    /** Hands the popup's content view to its user, with the layout it was inflated from. */
    public interface ChildClickListener {
        void getChildView(int layoutResId, View view);
    }

    public static class Builder {
        private final EasyPopupSetting mSetting;

        public Builder(Context context) {
            mSetting = new EasyPopupSetting(context);
        }

        public Builder setView(View view) {
            mSetting.setView(view);
            return this;
        }

        public Builder setSize(int width, int height) {
            mSetting.setWidth(width);
            mSetting.setHeight(height);
            return this;
        }

        public Builder setOutsideTouchHide(boolean touchHide) {
            mSetting.setOutSizeHide(touchHide);
            return this;
        }

        public EasyPopupWindow create() {
            EasyPopupWindow window = new EasyPopupWindow(mSetting.getContext());
            mSetting.popupApply(window.mController);
            return window;
        }
    }
}
