package com.synelio.common.tools;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载进度框
 */
public class ProgressDialogUtils {
    private final ProgressDialog mDialog;

    private ProgressDialogUtils(Context context, String msg) {
        mDialog = new ProgressDialog(context);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage(msg);
    }

    public static ProgressDialogUtils show(Context context) {
        return show(context, "加载中...");
    }

    public static ProgressDialogUtils show(Context context, String msg) {
        ProgressDialogUtils utils = new ProgressDialogUtils(context, msg);
        try {
            utils.mDialog.show();
        } catch (Exception e) {
            // the window may already be gone
            e.printStackTrace();
        }
        return utils;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        try {
            mDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
