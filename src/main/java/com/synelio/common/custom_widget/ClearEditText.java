/*
 * The constructor loads the clear icon, gives it fixed 20 dp bounds and registers a text watcher.
 * updateClearIcon is the one place the icon is shown or hidden; it runs on text changes, focus
 * changes and the two show and hide setters, and it only swaps the right compound drawable.
 * onTouchEvent treats a finger lifted over the right padding strip, while the icon is shown, as a
 * clear tap.
 */
package com.synelio.common.custom_widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An edit box with a clear icon at its right end: the icon shows while the box has focus and text
 * (unless hidden by {@link #setHideDeleteIcon()}); a tap on it empties the box and calls the
 * {@link OnClearListener}. Each text change goes to the {@link OnTextChangeListener}.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;
    private boolean mShowDeleteIcon = true;
    private OnClearListener mOnClearListener;
    private OnTextChangeListener mOnTextChangeListener;

    public interface OnClearListener {
        void onClear();
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // 20 dp in pixels, e.g. 60 px at density 3; bounds must be set because
        // setCompoundDrawables draws a drawable at the bounds it already has.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mClearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also runs for setText("") in the clear path, so the text listener hears ""
                // before onClear is called.
                updateClearIcon();
                if (mOnTextChangeListener != null) {
                    mOnTextChangeListener.onTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Text set through XML attributes arrives in the super constructor, before the watcher
        // exists, so the icon state is computed once here.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Calls made from the super constructor come before the icon is loaded, so they stop here.
        if (mClearDrawable == null) {
            return;
        }
        boolean show = mShowDeleteIcon && hasFocus() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        // Indices 0, 1 and 3 are passed back unchanged, so left, top and bottom drawables survive.
        setCompoundDrawables(d[0], d[1], show ? mClearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the icon width; e.g. a width of 300 and total right
        // padding of 40 make any x of 260 or more a hit.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            if (mOnClearListener != null) {
                mOnClearListener.onClear();
            }
            // Consumed, so the edit box does not also handle this up event.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setHideDeleteIcon() {
        mShowDeleteIcon = false;
        updateClearIcon();
    }

    public void setShowDeleteIcon() {
        mShowDeleteIcon = true;
        updateClearIcon();
    }

    public void setOnClearListener(OnClearListener listener) {
        mOnClearListener = listener;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mOnTextChangeListener = listener;
    }
}
