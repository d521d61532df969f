package com.synelio.common.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synelio.common.custom_widget.popupwindow.EasyPopupWindow;

/**
 * 从底部弹出的 PopupWindow
 */
public class PopUpUtils {

    /**
     * 用 layoutRes 的内容在 parent 底部弹出；listener 拿到内容 view 绑定点击
     */
    public static EasyPopupWindow showPopUpBottom(int layoutRes, Context context, View parent, boolean outsideHide,
                                                  EasyPopupWindow.ChildClickListener listener) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        EasyPopupWindow window = new EasyPopupWindow.Builder(context)
                .setView(view)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchHide(outsideHide)
                .create();
        if (listener != null) {
            listener.getChildView(layoutRes, view);
        }
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return window;
    }
}
