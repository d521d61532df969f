/*
 * Builds a dialog anchored to the bottom of the screen that holds a VirtualHousewhareKeyBoardView,
 * set up through chained Builder setters. Each create method inflates a layout and then runs in
 * one of two modes, chosen by isShowContentBar. One mode shows the keyboard with a content bar,
 * meaning an input line and a content confirm listener. The other shows a value list with a plain
 * confirm listener. create returns the Dialog, while createReturnMap uses another layout and
 * returns the keyboard and the dialog in a map. Both show the dialog before they return.
 */
package com.synelio.common.custom_widget.togglebutton;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.synelio.common.R;

import java.util.HashMap;
import java.util.Map;

public class KeyWareHouseTools {



    /**
     * Collects keyboard options; each setter only stores a value and returns this, and nothing is
     * applied until create or createReturnMap runs.
     */
    public static class Builder {

        private Context context;
        private VirtualHousewhareKeyBoardView.OnConfirmListener onDataSelectedListener;
        private String hint;
        private VirtualHousewhareKeyBoardView.OnGetTextListener onGetTextListener;
        private String text;
        private boolean enable;
        private VirtualHousewhareKeyBoardView.OnContentDataConfirmListener onContentDataConfirmListener;
        private TextWatcher textWatchListener;
        private int maxLength;
        private boolean isShowDeleteIcon;
        /**
         * Keyboard type passed to initContentBar or initValueList; it defaults to FASHWAREHOUSE.
         */
        private int type =VirtualHousewhareKeyBoardView.FASHWAREHOUSE;
        /**
         * Passed to setCanceledOnTouchOutside; the default true lets a tap outside close the
         * dialog.
         */
        private boolean isTouchHide=true;
        private boolean isShowContentBar=false;
        public Builder(Context context) {

            this.context = context;
            // A value of 0 means no length limit, because applyContent adds a LengthFilter only
            // for a non-zero value; hint and text stay null, so applyContent leaves them alone.
            this.maxLength =0 ;
            this.isShowDeleteIcon = false;
            this.enable=true;
            isShowContentBar = false;//默认不显示contentBar
        }

        /**
         * 初始化键盘类型，即默认显示类型
         * @param type
         */
        public Builder initKeyboardType(int type){
            this.type = type;
            return this;
        }
        public Builder isTouchHide(boolean isTouchHide){
            this.isTouchHide = isTouchHide;
            return this;
        }
        public Builder setHint(String hint){
            this.hint = hint;
            return this;
        }
        /**
         * Enable state for the confirm button, applied only in content-bar mode.
         */
        public Builder setComfirmEnable(boolean enable){
            this.enable=enable;
            return this;
        }
        public Builder setGridview(VirtualHousewhareKeyBoardView.OnGetTextListener onGetTextListener){
            this.onGetTextListener = onGetTextListener;
            return this;
        }
        public Builder setText(String text){
            this.text =text;
            return this;
        }
        /**
         * True uses the content bar and onContentDataConfirmListener; false uses the value list
         * and onDataSelectedListener. Hint, text, watcher, maxLength, delete icon and confirm
         * enable matter only when this is true.
         */
        public Builder isShowContentBar(boolean isShowContentBar){
            this.isShowContentBar = isShowContentBar;
            return this;
        }
        public Builder setTextWatchListener(TextWatcher textWatchListener){
            this.textWatchListener = textWatchListener;
            return this;
        }
        public Builder setMaxLength(int maxLength){
            this.maxLength = maxLength;
            return this;
        }
        public Builder isShowDeleteIcon(boolean isShowDeleteIcon){
            this.isShowDeleteIcon = isShowDeleteIcon;
            return this;
        }
        /**
         * 设置点击弹框数值监听器
         *
         * @param onDataSelectedListener
         * @return
         */
        public Builder setOnDataSelectedListener(VirtualHousewhareKeyBoardView.OnConfirmListener onDataSelectedListener) {
            this.onDataSelectedListener = onDataSelectedListener;
            return this;
        }
        /**
         * 设置contentbar弹框点击确定的监听器
         *
         * @param onContentDataConfirmListener
         * @return
         */
        public Builder setOnContentDataConfirmListener(VirtualHousewhareKeyBoardView.OnContentDataConfirmListener onContentDataConfirmListener) {
            this.onContentDataConfirmListener = onContentDataConfirmListener;
            return this;
        }

        /**
         * Puts the delete icon, hint, text watcher, preset text and maximum length on the content
         * bar's input line; the watcher also sees the preset text.
         */
        private void applyContent(VirtualHousewhareKeyBoardView keyboard) {
            keyboard.isShowDeleteIcon(isShowDeleteIcon);
            EditText content = keyboard.getContentEditText();
            if (!TextUtils.isEmpty(hint)) {
                content.setHint(hint);
            }
            if (textWatchListener != null) {
                content.addTextChangedListener(textWatchListener);
            }
            // The cursor goes to the end of the preset text; an empty string still replaces what
            // is there, while an empty hint is skipped.
            if (text != null) {
                content.setText(text);
                content.setSelection(text.length());
            }
            if (maxLength != 0) {
                // Replaces any existing filters with one length limit; for example, a maxLength of
                // 11 stops input at 11 characters.
                content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
        }

        /**
         * 自定义创建dialog和键盘
         */
        public Dialog create() {
            // Uses the KeyboardDialog style and the key_warehouse_board_layout layout;
            // createReturnMap differs by using keyboard_layout.
            final Dialog dialog = new Dialog(context, R.style.KeyboardDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.key_warehouse_board_layout, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(isTouchHide);//点击屏幕自动消失

            // Found by the keyboard_new id, so the inflated layout must contain that view.
            VirtualHousewhareKeyBoardView mKeyboard = (com.synelio.common.custom_widget.togglebutton.VirtualHousewhareKeyBoardView) view.findViewById(R.id.keyboard_new);
            Map<String, Object> map = new HashMap<>();
            if(isShowContentBar){
                // Content-bar mode: the bar is set up for the type, then come the confirm state,
                // the input line and the listener, which is passed together with the dialog.
                mKeyboard.initContentBar(type);
                mKeyboard.setComfirmEnable(enable);
                applyContent(mKeyboard);
                mKeyboard.setOnContentDataConfirmListener(onContentDataConfirmListener,dialog);
            }else{
                mKeyboard.initValueList(type);
                mKeyboard.setOnConfirmListener(onDataSelectedListener,dialog);
            }
            map.put("keyboard", mKeyboard);

            // The dialog is shown before its window gravity is set, so the bottom placement is
            // applied to a dialog that is already visible.
            dialog.show();

            map.put("dialog", dialog);
            /*以下两行 设置dialog在屏幕最下边显示*/
            Window dialogWindow = dialog.getWindow();
            // With no window, null is returned even though the dialog is already showing.
            if (dialogWindow == null) {
                return null;
            }
            // Places the dialog at the bottom of the screen and stretches it to full width.
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);

            return dialog;
        }

        /**
         * 自定义创建dialog和键盘
         */
        public Map<String, Object> createReturnMap() {
            // Follows the same steps as create, but with keyboard_layout, and it returns the map
            // instead of the dialog.
            final Dialog dialog = new Dialog(context, R.style.KeyboardDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.keyboard_layout, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(isTouchHide);//点击屏幕自动消失

            VirtualHousewhareKeyBoardView mKeyboard = (com.synelio.common.custom_widget.togglebutton.VirtualHousewhareKeyBoardView) view.findViewById(R.id.keyboard_new);
            Map<String, Object> map = new HashMap<>();
            if(isShowContentBar){
                mKeyboard.initContentBar(type);
                mKeyboard.setComfirmEnable(enable);
                applyContent(mKeyboard);
                mKeyboard.setOnContentDataConfirmListener(onContentDataConfirmListener,dialog);
            }else{
                mKeyboard.initValueList(type);
                mKeyboard.setOnConfirmListener(onDataSelectedListener,dialog);
            }
            // Callers read the keyboard back under "keyboard" and the dialog under "dialog"; both
            // values need a cast from Object.
            map.put("keyboard", mKeyboard);

            dialog.show();

            map.put("dialog", dialog);
            /*以下两行 设置dialog在屏幕最下边显示*/
            Window dialogWindow = dialog.getWindow();
            // A missing window yields null instead of the map.
            if (dialogWindow == null) {
                return null;
            }
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);

            return map;
        }

    }

}
