/*
 * Shows confirm and warning dialogs through CustomDialog's builder and adapts its per-button
 * callbacks to the single ConfirmListener interface. Both two-button entry points go through
 * showTwoButtonDialog and differ only in the outside-touch setting and the cancel listener they
 * pass. The one-button warning uses the builder's separate only-confirm path. In every handler a
 * null listener makes the button just dismiss the dialog, while a non-null listener takes over and
 * has to dismiss it itself; the input argument is always passed as null.
 */
package com.synelio.common.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.synelio.common.tools.dialog.CustomDialog;

/**
 * 常用确认框（基于 CustomDialog）
 */
public class DialogTools {
    /**
     * Created lazily; getInstance is synchronized so concurrent first calls still create only one
     * instance, and the class holds no other state.
     */
    private static DialogTools instance;

    public interface ConfirmListener {
        void setConfirmListener(Dialog dialog, View view, String input);
    }

    public static synchronized DialogTools getInstance() {
        if (instance == null) {
            instance = new DialogTools();
        }
        return instance;
    }

    /**
     * 两个按钮的确认框；cancelListener 为 null 时取消按钮只关闭对话框
     */
    public void showTCDialog(Context context, String title, String content, String confirmText, String cancelText,
                             ConfirmListener confirmListener, ConfirmListener cancelListener) {
        // Always allows closing by touching outside, unlike showCustomDialogPrompt, which takes
        // that setting as a parameter.
        showTwoButtonDialog(context, title, content, true, confirmListener, cancelListener, confirmText, cancelText);
    }

    public void showCustomDialogPrompt(Context context, String title, String content, boolean touchOutHide,
                                       ConfirmListener confirmListener, String confirmText, String cancelText) {
        // No cancel listener is passed, so the cancel button only dismisses.
        showTwoButtonDialog(context, title, content, touchOutHide, confirmListener, null, confirmText, cancelText);
    }

    /**
     * 只有一个按钮、不带标题的提示框
     */
    public void showCustomWarningNoTitle(Context context, String content, String btnText, boolean touchOutHide,
                                         final ConfirmListener listener) {
        // Uses the builder's only-confirm setters and createOnlyConfirm, with the title hidden
        // rather than set.
        new CustomDialog.Builder(context)
                .isOnlyConfirmTitleHide(true)
                .setOnlyConfirmContent(content)
                .setOnlyConfirmBtnText(btnText)
                .setOnlyTouchHide(touchOutHide)
                .setOnlyConfirmClickListener(new CustomDialog.OnOnlyConfirmClickListener() {
                    @Override
                    public void onOnlyConfirmClick(CustomDialog dialog, View v) {
                        if (listener != null) {
                            listener.setConfirmListener(dialog, v, null);
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .createOnlyConfirm().show();
    }

    private void showTwoButtonDialog(Context context, String title, String content, boolean touchOutHide,
                                     final ConfirmListener confirmListener, final ConfirmListener cancelListener,
                                     String confirmText, String cancelText) {
        new CustomDialog.Builder(context)
                .setTitle(title)
                .setContent(content)
                .setConfirmBtnText(confirmText)
                .setCancelBtnText(cancelText)
                .setOnOutHide(touchOutHide)
                .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CustomDialog dialog, View v) {
                        // When a listener is given, dismissal is left to it, so the dialog stays
                        // open unless the listener closes it.
                        if (confirmListener != null) {
                            confirmListener.setConfirmListener(dialog, v, null);
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CustomDialog dialog, View v) {
                        if (cancelListener != null) {
                            cancelListener.setConfirmListener(dialog, v, null);
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .create().show();
    }
}
