/*
 * Builds a number pad in code: a top row of cancel, an optional input line with a clear mark, and
 * confirm, then rows of keys made from keysFor. Each key press goes to whichever edit box target()
 * picks. In content mode that is the keyboard's own input line; otherwise it is the edit box
 * focused in the host activity. Confirm calls the listener for the current mode and then closes
 * any dialog handed in with it. initValueList or initContentBar choose the mode and rebuild the
 * keys for the given type; the constructor starts in value mode with NUMBER keys.
 */
package com.synelio.common.custom_widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's number keyboard. With {@link #initContentBar(int)} it has its own input line and
 * hands the typed text to {@link OnContentDataConfirmListener} on confirm; with
 * {@link #initValueList(int)} its keys type into the focused edit box of the screen and confirm
 * calls {@link OnConfirmListener}. FLOATNUMBER adds a decimal point key.
 */
public class VirtualKeyBoardView extends LinearLayout {

    /**
     * Keyboard types passed to initValueList and initContentBar. Only FLOATNUMBER changes the
     * keys; DEFAULT and NUMBER give the same layout.
     */
    public static final int DEFAULT = 0;
    public static final int NUMBER = 1;
    public static final int FLOATNUMBER = 2;

    private final LinearLayout mContentBar;
    private final KeyBoardDisableEditText mContentEditText;
    private final TextView mClear;
    private final Button mConfirm;
    private final LinearLayout mKeys;
    /**
     * True after initContentBar and false after initValueList. It decides both where keys type and
     * which listener confirm calls.
     */
    private boolean mUseContent;
    private OnConfirmListener mOnConfirmListener;
    private OnContentDataConfirmListener mOnContentDataConfirmListener;
    /**
     * Dialog that hosts the keyboard, set by the two-argument listener setters; whichever setter
     * ran last wins. Cancel cancels it and confirm dismisses it. While it is null, both buttons
     * only do their own work.
     */
    private Dialog mDialog;

    public interface OnConfirmListener {
        void confirm();
    }

    public interface OnContentDataConfirmListener {
        void onConfirm(String string);
    }

    public VirtualKeyBoardView(Context context) {
        this(context, null);
    }

    public VirtualKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#f5f5f5"));
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        top.addView(cancel, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentBar = new LinearLayout(context);
        mContentBar.setGravity(Gravity.CENTER_VERTICAL);
        mContentEditText = new KeyBoardDisableEditText(context);
        // The keyboard's own input line must not open the system keyboard, because the keys here
        // type into it instead.
        mContentEditText.disableShowSoftInput();
        mContentEditText.setSingleLine(true);
        mContentBar.addView(mContentEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mClear = new TextView(context);
        mClear.setText("×");
        mClear.setPadding(16, 0, 16, 0);
        mClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentEditText.setText("");
            }
        });
        mContentBar.addView(mClear);
        // INVISIBLE rather than GONE keeps the line's weighted space, so the confirm button stays
        // at the right edge in value mode.
        mContentBar.setVisibility(INVISIBLE);
        top.addView(mContentBar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mConfirm = new Button(context);
        mConfirm.setText(android.R.string.ok);
        mConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        top.addView(mConfirm, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mKeys = new LinearLayout(context);
        mKeys.setOrientation(VERTICAL);
        addView(mKeys, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buildKeys(NUMBER);
    }

    /** The keys of a keyboard type, row by row ("⌫" deletes, "" is a blank key). */
    protected String[][] keysFor(int type) {
        // Bottom row: the first key is "." for FLOATNUMBER and a blank key otherwise, which
        // buildKeys disables.
        return new String[][]{{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"},
                {type == FLOATNUMBER ? "." : "", "0", "⌫"}};
    }

    private void buildKeys(int type) {
        // Clears the old rows first, so switching type replaces the keys rather than adding a
        // second set.
        mKeys.removeAllViews();
        for (String[] row : keysFor(type)) {
            LinearLayout line = new LinearLayout(getContext());
            for (final String key : row) {
                Button button = new Button(getContext());
                button.setText(key);
                // Only the blank key is disabled, so it cannot insert empty text.
                button.setEnabled(!key.isEmpty());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        press(key);
                    }
                });
                line.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            mKeys.addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Picks the edit box a key press should change. Outside content mode it unwraps ContextWrapper
     * layers until it reaches an Activity, then uses that activity's focused view if it is an
     * EditText. It returns null when there is no Activity, no focus or a non-text focus.
     */
    private EditText target() {
        if (mUseContent) {
            return mContentEditText;
        }
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus instanceof EditText) {
                return (EditText) focus;
            }
        }
        return null;
    }

    private void press(String key) {
        EditText editText = target();
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        // getSelectionStart and getSelectionEnd are -1 when the box has no cursor. The clamps turn
        // that into position 0 and make sure end is never before start.
        int start = Math.max(0, editText.getSelectionStart());
        int end = Math.max(start, editText.getSelectionEnd());
        // Backspace deletes the selected range if there is one, and otherwise the character before
        // the cursor. For example, "123" with the cursor at 3 becomes "12"; at position 0 nothing
        // changes.
        if ("⌫".equals(key)) {
            if (end > start) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            // Any other key replaces the selection, or inserts at the cursor when the selection is
            // empty.
            text.replace(start, end, key);
        }
    }

    private void confirm() {
        if (mUseContent) {
            if (mOnContentDataConfirmListener != null) {
                mOnContentDataConfirmListener.onConfirm(mContentEditText.getText().toString());
            }
        } else if (mOnConfirmListener != null) {
            mOnConfirmListener.confirm();
        }
        // The dialog closes only after the listener has run, so the listener can still read the
        // input line.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /** Keys only: they type into the screen's focused edit box. */
    public void initValueList(int type) {
        mUseContent = false;
        mContentBar.setVisibility(INVISIBLE);
        buildKeys(type);
    }

    /** Keys with this keyboard's own input line. */
    public void initContentBar(int type) {
        mUseContent = true;
        mContentBar.setVisibility(VISIBLE);
        buildKeys(type);
    }

    /**
     * Hides the clear mark with GONE, so the input line widens into its space.
     */
    public void isShowDeleteIcon(boolean show) {
        mClear.setVisibility(show ? VISIBLE : GONE);
    }

    public void setComfirmEnable(boolean enable) {
        mConfirm.setEnabled(enable);
    }

    public EditText getContentEditText() {
        return mContentEditText;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }

    /** As above; confirm also closes the dialog and cancel cancels it. */
    public void setOnConfirmListener(OnConfirmListener listener, Dialog dialog) {
        mOnConfirmListener = listener;
        mDialog = dialog;
    }

    public void setOnContentDataConfirmListener(OnContentDataConfirmListener listener) {
        mOnContentDataConfirmListener = listener;
    }

    public void setOnContentDataConfirmListener(OnContentDataConfirmListener listener, Dialog dialog) {
        mOnContentDataConfirmListener = listener;
        mDialog = dialog;
    }
}
