/*
 * The constructor builds one row of Buttons per ROWS string and adds backspace and confirm keys to
 * the last row. Every key routes through press, which looks up the edit box by id from the root
 * view on each tap. setText writes to that box, or keeps the text in mPending until the view is
 * attached if the box is not found yet.
 */
package com.synelio.common.custom_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.synelio.common.R;

/**
 * The landscape keyboard: digits, letters and "-" type into the edit box of its dialog
 * (id et_content); confirm hands the text to {@link OnHorKeyBoardClickListener}.
 */
public class HorKeyboard extends LinearLayout {

    /**
     * Each character becomes one key.
     */
    private static final String[] ROWS = {"1234567890", "QWERTYUIOP", "ASDFGHJKL-", "ZXCVBNM"};

    private OnHorKeyBoardClickListener mListener;
    private String mPending;

    public interface OnHorKeyBoardClickListener {
        void onClick(String msg);
    }

    public HorKeyboard(Context context) {
        this(context, null);
    }

    public HorKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int r = 0; r < ROWS.length; r++) {
            LinearLayout line = new LinearLayout(context);
            for (final char c : ROWS[r].toCharArray()) {
                addKey(line, String.valueOf(c));
            }
            if (r == ROWS.length - 1) {
                addKey(line, "⌫");
                addKey(line, "确定");
            }
            addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addKey(LinearLayout line, final String key) {
        Button button = new Button(getContext());
        button.setText(key);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                press(key);
            }
        });
        // Labels longer than one char get weight 2, which only the confirm key has; the last row
        // then weighs 7 + 1 + 2 = 10, giving confirm 2/10 of the width.
        line.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, key.length() > 1 ? 2 : 1));
    }

    private EditText content() {
        View root = getRootView();
        // Searching from the root finds the box anywhere in the window's tree, not only inside
        // this layout.
        View view = root == null ? null : root.findViewById(R.id.et_content);
        return view instanceof EditText ? (EditText) view : null;
    }

    private void press(String key) {
        EditText content = content();
        if ("确定".equals(key)) {
            if (mListener != null) {
                // Confirm still fires, with "", when no box is found.
                mListener.onClick(content == null ? "" : content.getText().toString());
            }
        } else if (content != null) {
            // Backspace deletes the last character and other keys append at the end, wherever the
            // cursor is.
            if ("⌫".equals(key)) {
                int length = content.length();
                if (length > 0) {
                    content.getText().delete(length - 1, length);
                }
            } else {
                content.append(key);
            }
        }
    }

    public void setOnHorKeyboardClickListener(OnHorKeyBoardClickListener listener) {
        mListener = listener;
    }

    /** Presets the text of the edit box. */
    public void setText(String text) {
        EditText content = content();
        if (content != null) {
            content.setText(text);
            content.setSelection(content.length());
        } else {
            mPending = text;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mPending is cleared before the retry, so if the box is still missing setText just stores
        // the text again rather than looping.
        if (mPending != null) {
            String text = mPending;
            mPending = null;
            setText(text);
        }
    }
}
