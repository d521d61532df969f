/*
 * Shows and hides custom number keyboards through static methods that share one set of static
 * fields, so one keyboard of each kind is tracked per process. There are two mechanisms.
 * Dialog-based keyboards are kept in keyboardDialog (value list) and dialog (content bar or
 * horizontal keyboard). An in-page keyboard, viewContainer, is added directly to an Activity's
 * decor view. Most dialog methods first drop the in-page keyboard via hideSoftKeyboard, and the
 * content methods dismiss a showing keyboardDialog. isKeyboardDialogShow is raised when a dialog
 * is shown and cleared by its dismiss listener.
 */
package com.synelio.common.custom_widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.synelio.common.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 键盘显示与隐藏工具类
 */
public class KeyboardUtil {
    // 键盘视图容器
    private static View viewContainer;
    // 键盘是否在显示
    private static boolean keyboardIsShowing = false;
    //键盘是否显示
    public static boolean isKeyboardDialogShow = false;
    // 上次点击时间(单位:ms)
    private static long lastClickTime = 0;
    /**
     * Value-list dialog from showKeyboard, reused while it is still showing and attached.
     */
    private static Dialog keyboardDialog;
    /**
     * Dialog shared by the content-bar methods and the horizontal keyboard. Whichever method runs
     * reuses it while it is showing and attached, even if a different method built it.
     */
    private static Dialog dialog;

    /**
     * 显示键盘
     *
     * @param mContext        页面上下文
     * @param type            键盘类型
     * @param isTouchHide     点击空白区域是否隐藏键盘Dialog
     * @param onDataSelectedListener 点击确定按钮后回调
     */
    public static Dialog showKeyboard(Context mContext, int type, boolean isTouchHide, VirtualKeyBoardView.OnConfirmListener onDataSelectedListener) {
        //显示键盘时必定要隐藏键盘
        keyboardIsShowing = false;
        // Removes the in-page keyboard so the dialog does not open over it.
        hideSoftKeyboard(mContext);
        // The DEFAULT type shows nothing and returns null, after the in-page keyboard has already
        // been hidden.
        if (type == VirtualKeyBoardView.DEFAULT) {
            return null;
        }
        // A dialog that is still showing is returned as is, and the new type and listener are
        // ignored. A new one is built when none exists, the old one is hidden or its screen is gone.
        if (keyboardDialog != null && !keyboardDialog.isShowing() || keyboardDialog == null || isDetached(keyboardDialog)) {
            keyboardDialog = new Dialog(mContext, R.style.KeyboardDialog);
            View view = LayoutInflater.from(mContext).inflate(R.layout.keyboard_layout, null);
            keyboardDialog.setContentView(view);
            VirtualKeyBoardView mKeyboard = (VirtualKeyBoardView) view.findViewById(R.id.keyboard_new);
            mKeyboard.initValueList(type);
            mKeyboard.setOnConfirmListener(onDataSelectedListener);
            keyboardDialog.setCanceledOnTouchOutside(isTouchHide);
            Window dialogWindow = keyboardDialog.getWindow();
            // Without a window the method returns null, but the new dialog stays in keyboardDialog
            // unshown, so the next call builds another.
            if (dialogWindow == null) {
                return null;
            }
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            // The flag is raised before show and cleared by the dismiss listener set just after.
            isKeyboardDialogShow = true;
            keyboardDialog.show();
            keyboardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isKeyboardDialogShow = false;
                }
            });
        }
        return keyboardDialog;
    }

    /**
     * 显示键盘(可输入)
     *
     * @param mContext        页面上下文
     * @param type            键盘类型
     * @param onDataSelectedListener 点击确定按钮后回调
     */
    public static Dialog showKeyboardContent(Context mContext, boolean isTouchHide, int type, boolean isShowDeleteIcon, VirtualKeyBoardView.OnContentDataConfirmListener onDataSelectedListener) {
        //显示键盘时必定要隐藏键盘
        keyboardIsShowing = false;
        hideSoftKeyboard(mContext);
        // The old dismiss listener is cleared first. Dialog delivers onDismiss through a posted
        // message, so it would run after the new dialog sets isKeyboardDialogShow to true and
        // would reset it to false.
        if (keyboardDialog != null && keyboardDialog.isShowing()) {
            keyboardDialog.setOnDismissListener(null);
            keyboardDialog.dismiss();
        }
        // Same reuse rule as in showKeyboard: a dialog that is still showing and attached is
        // returned unchanged, and the new type, listener and delete-icon setting are ignored.
        if (dialog != null && !dialog.isShowing() || dialog == null || isDetached(dialog)) {
            dialog = new Dialog(mContext, R.style.KeyboardDialog);
            View view = LayoutInflater.from(mContext).inflate(R.layout.keyboard_layout, null);
            dialog.setContentView(view);
            VirtualKeyBoardView mKeyboard = (VirtualKeyBoardView) view.findViewById(R.id.keyboard_new);
            mKeyboard.initContentBar(type);
            mKeyboard.isShowDeleteIcon(isShowDeleteIcon);
            mKeyboard.setOnContentDataConfirmListener(onDataSelectedListener);
            dialog.setCanceledOnTouchOutside(isTouchHide);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow == null) {
                return null;
            }
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            isKeyboardDialogShow = true;
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isKeyboardDialogShow = false;
                }
            });
        }
        return dialog;
    }

    /**
     * 显示键盘(可输入带提示)
     *
     * @param mContext        页面上下文
     * @param type            键盘类型
     * @param onDataSelectedListener 点击确定按钮后回调
     */
    public static Dialog showKeyboardContentHint(Context mContext, boolean isTouchHide, int type, boolean isShowDeleteIcon, String hintContent, VirtualKeyBoardView.OnContentDataConfirmListener onDataSelectedListener) {
        //显示键盘时必定要隐藏键盘
        keyboardIsShowing = false;
        hideSoftKeyboard(mContext);
        if (keyboardDialog != null && keyboardDialog.isShowing()) {
            keyboardDialog.setOnDismissListener(null);
            keyboardDialog.dismiss();
        }
        if (dialog != null && !dialog.isShowing() || dialog == null || isDetached(dialog)) {
            dialog = new Dialog(mContext, R.style.KeyboardDialog);
            View view = LayoutInflater.from(mContext).inflate(R.layout.keyboard_layout, null);
            dialog.setContentView(view);
            VirtualKeyBoardView mKeyboard = (VirtualKeyBoardView) view.findViewById(R.id.keyboard_new);
            mKeyboard.initContentBar(type);
            mKeyboard.isShowDeleteIcon(isShowDeleteIcon);
            // The hint is set as plain text, without the size span that KeyboardTools applies.
            mKeyboard.getContentEditText().setHint(hintContent);
            mKeyboard.setOnContentDataConfirmListener(onDataSelectedListener);
            dialog.setCanceledOnTouchOutside(isTouchHide);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow == null) {
                return null;
            }
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            isKeyboardDialogShow = true;
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isKeyboardDialogShow = false;
                }
            });
        }
        return dialog;
    }


    /**
     * 显示键盘返回键盘View和dialog, 根据点击取消和确认按钮事件隐藏dialog(可输入)
     *
     * @param mContext        页面上下文
     * @param type            键盘类型
     */
    public static Map<String, Object> showKeyboard(Context mContext, boolean isTouchHide, int type, boolean isShowDeleteIcon, VirtualKeyBoardView.OnContentDataConfirmListener onDataSelectedListener) {
        //显示键盘时必定要隐藏键盘
        keyboardIsShowing = false;
        hideSoftKeyboard(mContext);
        // Here the old dialog's dismiss listener is left in place, so its onDismiss still runs and
        // clears isKeyboardDialogShow.
        if (keyboardDialog != null && keyboardDialog.isShowing()) {
            keyboardDialog.dismiss();
        }
        // The map stays empty when the shared dialog is already showing, and the method returns
        // null only when the new dialog has no window. This path neither sets isKeyboardDialogShow
        // nor adds a dismiss listener.
        HashMap map = new HashMap<String, Object>();
        if (dialog != null && !dialog.isShowing() || dialog == null || isDetached(dialog)) {
            dialog = new Dialog(mContext, R.style.KeyboardDialog);
            View view = LayoutInflater.from(mContext).inflate(R.layout.keyboard_layout, null);
            dialog.setContentView(view);
            VirtualKeyBoardView mKeyboard = (VirtualKeyBoardView) view.findViewById(R.id.keyboard_new);
            mKeyboard.initContentBar(type);
            mKeyboard.isShowDeleteIcon(isShowDeleteIcon);
            mKeyboard.setOnContentDataConfirmListener(onDataSelectedListener);
            dialog.setCanceledOnTouchOutside(isTouchHide);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow == null) {
                return null;
            }
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            map.put("keyboard", mKeyboard);
            dialog.show();
            map.put("dialog", dialog);
        }
        return map;
    }


    /**
     * 展示安全软键盘（禁止弹出系统软键盘）
     *
     * @param mContext        当前Activity
     * @param type            键盘类型
     * @param onDataSelectedListener 按钮回调事件
     */
    public static void showSoftKeyboard(Context mContext, int type, VirtualKeyBoardView.OnConfirmListener onDataSelectedListener) {
        // Taps closer than 400 ms to the last accepted one are dropped.
        if (!isNotFastClick()) {
            return;
        }
        // mContext must be an Activity for these casts. If the in-page keyboard's root is not this
        // Activity's decor view, it is handed to hideSoftKeyboard, which removes and nulls it when
        // it still has a parent.
        if (viewContainer != null && viewContainer.getRootView() != ((Activity) mContext).getWindow().getDecorView()) {
            hideSoftKeyboard(mContext);
        }
        if (viewContainer == null) {
            viewContainer = ((Activity) mContext).getLayoutInflater().inflate(R.layout.keyboard_layout, null);
        } else {
            // When the keyboard is already shown, only its type changes; the listener from the
            // earlier call stays in effect and nothing is added again.
            if (keyboardIsShowing) {
                //更换键盘类型
                VirtualKeyBoardView keyboardView = (VirtualKeyBoardView) viewContainer.findViewById(R.id.keyboard_new);
                keyboardView.initValueList(type);
                return;
            }
        }
        // The decor view is cast to FrameLayout, and the keyboard is added on top of the page
        // content: full width, wrapped to its own height, at the bottom edge.
        FrameLayout androidContent = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();

        VirtualKeyBoardView keyboardView = (VirtualKeyBoardView) viewContainer.findViewById(R.id.keyboard_new);
        keyboardView.initValueList(type);
        keyboardView.setOnConfirmListener(onDataSelectedListener);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        androidContent.addView(viewContainer, params);
        // This flag is what lets a second call in the same Activity just switch the type instead
        // of adding the view again.
        keyboardIsShowing = true;
        viewContainer.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_bottom_bar_in));


    }

    /**
     * 显示横向键盘dialog(可输入)
     *
     * @param mContext            页面上下文
     * @param isTouchHide         点击空白区域是否隐藏键盘Dialog
     * @param onDataSelectedListener 点击确定按钮后回调
     */
    @Nullable
    public static Dialog showAllHorKeyboardContent(Context mContext, boolean isTouchHide, HorKeyboard.OnHorKeyBoardClickListener onDataSelectedListener, String text, String hintContent) {
        // Unlike the other dialog methods, this one leaves the in-page keyboard and
        // keyboardIsShowing as they are.
        if (keyboardDialog != null && keyboardDialog.isShowing()) {
            keyboardDialog.setOnDismissListener(null);
            keyboardDialog.dismiss();
        }
        if (dialog != null && !dialog.isShowing() || dialog == null || isDetached(dialog)) {
            dialog = new Dialog(mContext, R.style.KeyboardDialog);
            // Uses horkeyboard_layout, so the shared dialog then holds a HorKeyboard rather than a
            // VirtualKeyBoardView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.horkeyboard_layout, null);
            dialog.setContentView(view);
            HorKeyboard hor_keyboard = (HorKeyboard) view.findViewById(R.id.hor_keyboard);
            EditText etContent = (EditText) view.findViewById(R.id.et_content);
            // An empty or null hint or text leaves the layout's default. The hint goes on
            // et_content, while the initial text goes to the HorKeyboard.
            if (!TextUtils.isEmpty(hintContent)) {
                etContent.setHint(hintContent);
            }
            hor_keyboard.setOnHorKeyboardClickListener(onDataSelectedListener);
            if (!TextUtils.isEmpty(text)) {
                hor_keyboard.setText(text);
            }
            dialog.setCanceledOnTouchOutside(isTouchHide);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow == null) {
                return null;
            }
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            isKeyboardDialogShow = true;
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isKeyboardDialogShow = false;
                }
            });
        }
        return dialog;
    }

    /**
     * 隐藏软键盘
     *
     * @param mContext 页面上下文
     */
    public static void hideSoftKeyboard(Context mContext) {
        if (viewContainer == null) {
            return;
        }
        // A container with no parent is left in place and not nulled. One that is attached is
        // animated out, removed from its parent and released, so the next showSoftKeyboard
        // inflates a new one.
        if (viewContainer.getParent() != null) {
            keyboardIsShowing = false;
            viewContainer.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_bottom_bar_out));

            ((ViewGroup) viewContainer.getParent()).removeView(viewContainer);
            viewContainer = null;

        }
    }

    /**
     * 判断Dialog窗口是否已脱离窗口管理器（例如所属页面已销毁）
     */
    private static boolean isDetached(Dialog d) {
        Window window = d.getWindow();
        // True when there is no window or its decor view has no parent, as after the dialog is
        // dismissed or its Activity window is gone; callers then build a new dialog.
        return window == null || window.getDecorView().getParent() == null;
    }

    /**
     * 判断是否是快速多次点击
     *
     * @return 返回true或false
     */
    private static boolean isNotFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // lastClickTime moves only on accepted taps. With it at 1000, a tap at 1300 is refused
        // (300 < 400) and one at 1450 is accepted (450 >= 400).
        if ((curClickTime - lastClickTime) >= 400L) {
            flag = true;
            lastClickTime = curClickTime;
        }
        return flag;
    }
}
