/*
 * Moves keyboard focus among the focusable views inside this LinearLayout, and switches the
 * on-screen soft input of its KeyBoardDisableEditText children on or off. Each method asks the
 * framework for the current focusables in FOCUS_DOWN order and walks that list. The order of
 * children in the view tree therefore decides which view counts as next or previous.
 */
package com.synelio.common.custom_widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Desc:键盘输入框切换焦点容器
 */
public class KeyboardEditLayout extends LinearLayout {
    public KeyboardEditLayout(Context context) {
        super(context);
    }
    public KeyboardEditLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public KeyboardEditLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 下一个编辑框获取焦点
     */
    public void next(){
        // findFocus returns null when nothing inside has focus; then no entry matches and the call
        // does nothing.
        View current = this.findFocus();
        ArrayList<View> views = getFocusables(View.FOCUS_DOWN);
        boolean isThis = false;
        for (View view : views) {
            // The flag is checked before the match test, so the view after the match gets focus:
            // with views A, B, C and B focused, C receives it. When the focused view is last, the
            // loop ends with no change.
            if(isThis){
                view.requestFocus();
                break;
            }
            if(current == view){
                isThis = true;
            }
        }
    }

    /**
     * 上一个编辑框获取焦点
     */
    public void previous(){
        View current = this.findFocus();
        ArrayList<View> views = getFocusables(View.FOCUS_DOWN);
        for (int i=0; i< views.size();i++) {
            if(current == views.get(i)){
                // The first view has no predecessor, so focus stays where it is.
                if(i >= 1) {
                    views.get(i - 1).requestFocus();
                }
            }
        }
    }

    /**
     * 屏蔽容器内所有Edittext的键盘弹窗
     */
    public void forbidenAllChildSoftinput(){
        ArrayList<View> views = getFocusables(View.FOCUS_DOWN);
        for (View view : views) {
            if(view instanceof  KeyBoardDisableEditText){
                KeyBoardDisableEditText editText = (KeyBoardDisableEditText) view;
                editText.disableShowSoftInput();
            }
        }
    }

    /**
     * 开放容器内所有Edittext的键盘弹窗
     */
    public void startAllChildSoftinput(){
        ArrayList<View> views = getFocusables(View.FOCUS_DOWN);
        for (View view : views) {
            if(view instanceof  KeyBoardDisableEditText){
                KeyBoardDisableEditText editText = (KeyBoardDisableEditText) view;
                editText.openShowSoftInput();
            }
        }
    }
}
