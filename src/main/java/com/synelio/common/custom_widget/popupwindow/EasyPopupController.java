package com.synelio.common.custom_widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Holds a popup window and the view it shows, and dims the host activity behind it.
 */
public class EasyPopupController {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private View mPopupView;

    public EasyPopupController(Context context, PopupWindow popupWindow) {
        this.mContext = context;
        this.mPopupWindow = popupWindow;
    }

    void setView(View view) {
        mPopupView = view;
        mPopupWindow.setContentView(view);
    }

    PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public View getmPopupView() {
        return mPopupView;
    }

    /** Sets the alpha of the host activity's window (1.0 = not dimmed). */
    public void setBackgroundAlpha(float alpha) {
        if (mContext instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) mContext).getWindow().setAttributes(lp);
        }
    }

    public void clearPopWindow() {
        mPopupView = null;
    }
}
