/*
 * Keeps a button disabled until every bound text view holds non-blank text. Each bound view gets a
 * TextWatcher that reruns changeStatus on every edit, and removeAllView detaches those watchers
 * through the parallel watchedViews and watchers lists.
 */
package com.synelio.common.custom_widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定EditText的Button，所有输入框都有内容时才可点击
 */
public class AutoClickButton extends Button{
    private List<TextView> texts=new ArrayList<>();
    private List<TextView> watchedViews=new ArrayList<>();
    private List<TextWatcher> watchers=new ArrayList<>();
    public AutoClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts disabled; its state is only re-evaluated when a bound view's text changes.
        this.setEnabled(false);
    }
    /**
     * 绑定自动侦测EditText
     * @param edt 输入框的对象
     */
    public void bindEditText(TextView edt) {
        this.texts.add(edt);
        // Each call attaches a fresh watcher to every view bound so far, not only edt, so after
        // three calls the first view has three watchers; each one is recorded so removeAllView can
        // detach it.
        for (int i = 0; i < texts.size(); i++) {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    changeStatus();
                }
                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            texts.get(i).addTextChangedListener(watcher);
            watchedViews.add(texts.get(i));
            watchers.add(watcher);
        }
    }

    /**
     *  移除所有绑定的EditText
     */
    public void removeAllView(){
        for (int i = 0; i < watchers.size(); i++) {
            watchedViews.get(i).removeTextChangedListener(watchers.get(i));
        }
        watchedViews.clear();
        watchers.clear();
        this.texts.clear();
    }

    /**
     * 改变Button状态
     */
    private void changeStatus(){
        for (int i = 0; i < texts.size(); i++) {
            // The text is trimmed, so whitespace-only input counts as empty and keeps the button
            // disabled.
            String ss = texts.get(i).getText().toString().trim();
            if (TextUtils.isEmpty(ss)) {
                AutoClickButton.this.setEnabled(false);
                return;
            }
        }
        AutoClickButton.this.setEnabled(true);
    }

}
