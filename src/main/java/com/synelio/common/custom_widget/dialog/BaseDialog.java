/*
 * Base for a full-width dialog anchored to the bottom of the screen that closes itself on any
 * click routed to onClick. Subclasses register themselves as the click listener and add their own
 * handling after calling super.
 */
package com.synelio.common.custom_widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.synelio.common.R;

public class BaseDialog extends Dialog implements View.OnClickListener {

    protected IOnDialogItemListener listener;
    protected Context context;
    protected String[] items;

    /**
     * This constructor skips initAttr and leaves context null, so the window keeps the theme's own
     * size, gravity and animation.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context) {
        super(context, R.style.commmon_transparent_window_style);
        this.context = context;
        initAttr();
    }

    private void initAttr() {

        Window win = getWindow();
        // Removing the decor padding lets the MATCH_PARENT width reach the screen edges.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        // 设置显示位置
        win.setGravity(Gravity.BOTTOM);
        // 设置动画
        win.setWindowAnimations(R.style.Animation_Bottom_Rising);

    }

    public void disDialog() {
        dismiss();
    }

    public void showDialog() {
        show();
    }



    @Override
    public void onClick(View view) {
        disDialog();
    }

    public interface IOnDialogItemListener {
        void onDialogItemSelected(int index);
    }
}
