/*
 * Builds a bottom-anchored Dialog that hosts the VirtualKeyBoardView from keyboard_layout,
 * configured through chained Builder setters. The setters only record values, and create or
 * createReturnMap reads them all at once, so they must be called before either. Both build methods
 * pick one of two modes. With the content bar on, the keyboard gets an edit box that takes hint,
 * initial text, watcher, length limit, delete icon and confirm state, and it reports through the
 * content listener. Otherwise it shows a value list and reports through the confirm listener.
 */
package com.synelio.common.custom_widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.synelio.common.R;
import com.synelio.common.tools.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 键盘使用方式： new KeyboardTools.Builder(mContext) .initKeyboardType(type) .isTouchHide(true|false) .setOnDataSelectedListener(listener) .create();
 */
public class KeyboardTools {
    public static class Builder {
        private Context context;
        /**
         * Stays VirtualKeyBoardView.DEFAULT until initKeyboardType is called; it goes to
         * initContentBar or initValueList depending on the mode.
         */
        private int type = VirtualKeyBoardView.DEFAULT;
        /**
         * True by default, so tapping outside the dialog cancels it unless this is turned off.
         */
        private boolean isTouchHide = true;
        private boolean isShowDeleteIcon = false;
        private String hint;
        private boolean isShowContentBar = false;
        private TextWatcher textWatchListener;
        /**
         * Zero means no length filter is installed; any other value becomes an
         * InputFilter.LengthFilter on the edit box.
         */
        private int maxLength = 0;
        /**
         * Used only when the content bar is off.
         */
        private VirtualKeyBoardView.OnConfirmListener onDataSelectedListener;
        /**
         * Used only when the content bar is on.
         */
        private VirtualKeyBoardView.OnContentDataConfirmListener onContentDataConfirmListener;
        /**
         * The confirm button stays enabled unless setComfirmEnable(false) is called; the value is
         * applied only in content bar mode.
         */
        private boolean enable = true;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        /*******
         * 初始化键盘类型
         * @param type
         * @return
         */
        public Builder initKeyboardType(int type) {
            this.type = type;
            return this;
        }

        /*******
         * 设置点击空白弹窗是否可以消失
         * @param isTouchHide
         * @return
         */
        public Builder isTouchHide(boolean isTouchHide) {
            this.isTouchHide = isTouchHide;
            return this;
        }

        /*******
         * 设置键盘编辑框提示语
         * @param hint
         * @return
         */
        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /*******
         * 设置键盘确认按钮是否可以使用
         * @param enable
         */
        public Builder setComfirmEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        /*******
         * 设置输入框默认值
         * @param
         * @return
         */
        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /*******
         * 是否显示键盘编辑栏
         * @param isShowContentBar
         * @return
         */
        public Builder isShowContentBar(boolean isShowContentBar) {
            this.isShowContentBar = isShowContentBar;
            return this;
        }

        /*******
         * 设置文本变化监听器
         * @param textWatchListener
         * @return
         */
        public Builder setTextWatchListener(TextWatcher textWatchListener) {
            this.textWatchListener = textWatchListener;
            return this;
        }

        /*******
         * 设置最大输入长度
         * @param maxLength
         * @return
         */
        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        /*******
         * 是否显示删除按键
         * @param isShowDeleteIcon
         * @return
         */
        public Builder isShowDeleteIcon(boolean isShowDeleteIcon) {
            this.isShowDeleteIcon = isShowDeleteIcon;
            return this;
        }

        /*******
         * 设置键盘确认点击回调
         */
        public Builder setOnDataSelectedListener(VirtualKeyBoardView.OnConfirmListener onDataSelectedListener) {
            this.onDataSelectedListener = onDataSelectedListener;
            return this;
        }

        public Builder setOnContentDataConfirmListener(VirtualKeyBoardView.OnContentDataConfirmListener onContentDataConfirmListener) {
            this.onContentDataConfirmListener = onContentDataConfirmListener;
            return this;
        }

        /*******
         * 创建键盘Dialog
         * @return
         */
        public Dialog create() {
            // Every call inflates a fresh layout and dialog, so calling create twice shows two
            // keyboards.
            Dialog dialog = new Dialog(context, R.style.KeyboardDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.keyboard_layout,
                    null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(isTouchHide);
            VirtualKeyBoardView mKeyboard = (VirtualKeyBoardView) view.findViewById(R.id.keyboard_new);
            HashMap map = new HashMap<String, Object>();
            if (isShowContentBar) {//显示编辑框的键盘
                mKeyboard.initContentBar(type);
                mKeyboard.isShowDeleteIcon(isShowDeleteIcon);
                mKeyboard.setComfirmEnable(enable);
                // The hint is wrapped in a span whose size is ConvertUtils.dip2px of 8. The false
                // flag tells AbsoluteSizeSpan that this value is already in pixels, so the hint
                // size does not follow the edit box's own text size.
                if (!TextUtils.isEmpty(hint)) {
                    SpannableString ss = new SpannableString(hint);
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(ConvertUtils.dip2px(context, 8.0F), false);
                    ss.setSpan(ass, 0, ss.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mKeyboard.getContentEditText().setHint(new SpannedString(ss));
                }

                // The watcher is added before the initial text is set, so it is also called for
                // that text.
                if (textWatchListener != null) {
                    mKeyboard.getContentEditText().addTextChangedListener(textWatchListener);
                }
                if (text != null) {
                    mKeyboard.getContentEditText().setText(text);
                    // Places the cursor after the last character, for example index 3 for "123",
                    // so typing appends.
                    mKeyboard.getContentEditText().setSelection(text.length());
                }
                if (maxLength != 0) {
                    // setFilters replaces any filters already on the edit box. The text set above
                    // is not shortened by it; only later edits are limited.
                    mKeyboard.getContentEditText().setFilters(
                            new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                }
                // The dialog is handed to the keyboard together with the listener.
                mKeyboard.setOnContentDataConfirmListener(
                        onContentDataConfirmListener, dialog);
            } else {
                // Value-list mode ignores hint, text, watcher, maxLength, delete icon and confirm
                // state.
                mKeyboard.initValueList(type);
                mKeyboard.setOnConfirmListener(onDataSelectedListener, dialog);
            }
            map.put("keyboard", mKeyboard);
            // Gravity is set after show, when getWindow is checked. A null window makes create
            // return null even though show has already been called.
            dialog.show();
            map.put("dialog", dialog);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            } else {
                dialog = null;
            }
            return dialog;
        }

        /**
         * 显示键盘返回键盘View和dialog, 根据点击取消和确认按钮事件隐藏dialog
         *
         * @return Map(Object类型) <br/>{"keyboard"=VirtualKeyBoardView,
         * "dialog"=dialog}
         */
        public Map<String, Object> createReturnMap() {
            // Builds and shows the dialog the same way create does, but hands back both the
            // keyboard view and the dialog, so the caller can drive the keyboard directly.
            Dialog dialog = new Dialog(context, R.style.KeyboardDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.keyboard_layout,
                    null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(isTouchHide);
            VirtualKeyBoardView mKeyboard = (VirtualKeyBoardView) view.findViewById(R.id.keyboard_new);
            HashMap map = new HashMap<String, Object>();
            if (isShowContentBar) {
                mKeyboard.initContentBar(type);
                mKeyboard.isShowDeleteIcon(isShowDeleteIcon);
                mKeyboard.setComfirmEnable(enable);
                if (!TextUtils.isEmpty(hint)) {
                    SpannableString ss = new SpannableString(hint);
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(ConvertUtils.dip2px(context, 8.0F), false);
                    ss.setSpan(ass, 0, ss.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mKeyboard.getContentEditText().setHint(new SpannedString(ss));
                }

                if (textWatchListener != null) {
                    mKeyboard.getContentEditText().addTextChangedListener(textWatchListener);
                }
                if (text != null) {
                    mKeyboard.getContentEditText().setText(text);
                    mKeyboard.getContentEditText().setSelection(text.length());
                }
                if (maxLength != 0) {
                    mKeyboard.getContentEditText().setFilters(
                            new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                }
                mKeyboard.setOnContentDataConfirmListener(
                        onContentDataConfirmListener, dialog);
            } else {
                mKeyboard.initValueList(type);
                mKeyboard.setOnConfirmListener(onDataSelectedListener, dialog);
            }
            // The keyboard is stored under "keyboard" and the dialog under "dialog"; callers cast
            // the values back from Object.
            map.put("keyboard", mKeyboard);
            dialog.show();
            map.put("dialog", dialog);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            } else {
                // A null window yields a null map rather than a map without a dialog, so callers
                // must check for null.
                map = null;
            }
            return map;
        }

    }


}
