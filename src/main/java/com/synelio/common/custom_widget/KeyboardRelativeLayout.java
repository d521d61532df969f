/*
 * Relays every measure pass of this RelativeLayout to one registered listener, which a page can
 * use to react when its size changes, such as when a soft keyboard resizes the window.
 */
package com.synelio.common.custom_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Desc:键盘状态页面处理
 */
public class KeyboardRelativeLayout extends RelativeLayout {
    /**
     * Holds the context given to whichever constructor ran.
     */
    Context mContext;

    public KeyboardRelativeLayout(Context context) {
        super(context);
        mContext = context;
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    OnKeyboardChange onKeyboardChange = null;

    // 布局测量(键盘状态变化)时的回调
    public interface OnKeyboardChange {
        public void keyboardChanged();
    }

    /**
     * 绑定监听器
     *
     * @param listener
     */
    public void setOnKeyboardChange(OnKeyboardChange listener) {
        this.onKeyboardChange = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The callback runs before super.onMeasure, so during it the children still carry sizes
        // from the previous pass. It fires on every measure, not only on a keyboard change.
        if (onKeyboardChange != null) {
            onKeyboardChange.keyboardChanged();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
