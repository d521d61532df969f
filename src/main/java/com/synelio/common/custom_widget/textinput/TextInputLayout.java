/*
 * Keeps a small label TextView as its first child and attaches to the first EditText found among
 * the children added after it. Focus and text changes on that box call updateLabelState, which
 * picks the label's visibility from the state, the box and the hide flag; updateHint then removes
 * the box's own hint while the label shows. Each state setter sets the label's colour and text
 * first and then runs that update, so hint, label text and visibility stay in step.
 */
package com.synelio.common.custom_widget.textinput;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps an edit box with a label line above it. In the NORMAL state the label shows the field's
 * name (its hint, or the text given) while the box has focus or text; in the WRONG state it shows
 * an error text in red until the state is set back. {@link #getState()} is true while WRONG.
 */
public class TextInputLayout extends LinearLayout {

    /**
     * String values of the state; getStateChar returns one of them.
     */
    public static final String STATE_NORMAL = "NORMAL";
    public static final String STATE_WRONG = "WRONG";

    private static final int COLOR_NORMAL = Color.parseColor("#96999e");
    private static final int COLOR_WRONG = Color.parseColor("#eb5438");

    private final TextView mLabel;
    private EditText mEditText;
    /**
     * The box's hint as read when the box was attached or as set by setEditTextHintText. It is
     * kept here because updateHint clears the box's own hint while the label shows, after which
     * the box can no longer supply it.
     */
    private CharSequence mHint;
    /**
     * A caller's name for the field; while empty or null, normalLabel falls back to the hint.
     */
    private CharSequence mLabelText;
    /**
     * Held only to serve as the error text of setCustomWrongText.
     */
    private CharSequence mCustomText;
    private String mState = STATE_NORMAL;
    /**
     * Set by setNormalWithoutLable and cleared by setStateNormal and showLableView; it keeps the
     * label hidden only outside the WRONG state.
     */
    private boolean mLabelHidden;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mLabel = new TextView(context);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mLabel.setTextColor(COLOR_NORMAL);
        mLabel.setVisibility(INVISIBLE);
        // Calling super.addView passes over the override below, so the label is never searched for
        // an EditText; it stays the first child, above every declared view.
        super.addView(mLabel, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * ViewGroup's other addView overloads end in this one, so children inflated from XML pass here
     * too. The first EditText found, searched depth first, becomes the box; later ones are left
     * alone.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        EditText editText = findEditText(child);
        if (editText != null && mEditText == null) {
            setEditText(editText);
        }
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void setEditText(EditText editText) {
        mEditText = editText;
        mHint = editText.getHint();
        mLabel.setText(normalLabel());
        // A focus listener already on the box is kept and called after the label update, so
        // installing this one does not drop it.
        final OnFocusChangeListener previous = editText.getOnFocusChangeListener();
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateLabelState();
                if (previous != null) {
                    previous.onFocusChange(v, hasFocus);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so the label appears with the first character and hides
                // again when the box is emptied while it has no focus.
                updateLabelState();
            }
        });
    }

    private CharSequence normalLabel() {
        if (!TextUtils.isEmpty(mLabelText)) {
            return mLabelText;
        }
        return mHint;
    }

    /** Shows or hides the label: always while WRONG, else while the box has focus or text. */
    public void updateLabelState() {
        boolean wrong = getState();
        boolean active = mEditText != null && (mEditText.hasFocus() || mEditText.length() > 0);
        // INVISIBLE keeps the label's space in the layout. While WRONG, focus and the hide flag do
        // not matter. Example: NORMAL, box empty and unfocused gives INVISIBLE; focusing the box
        // gives VISIBLE.
        mLabel.setVisibility(wrong || (active && !mLabelHidden) ? VISIBLE : INVISIBLE);
        updateHint();
    }

    /** The box shows its hint only while the label line does not show the same name. */
    public void updateHint() {
        if (mEditText != null) {
            // Reads the label's visibility, so it must run after that is set, as updateLabelState
            // does.
            mEditText.setHint(mLabel.getVisibility() == VISIBLE ? null : mHint);
        }
    }

    public boolean getState() {
        return STATE_WRONG.equals(mState);
    }

    public String getStateChar() {
        return mState;
    }

    public CharSequence getmCustomText() {
        return mCustomText;
    }

    public void setmCustomText(CharSequence customText) {
        mCustomText = customText;
    }

    public void setCustomLabelText(CharSequence labelText) {
        mLabelText = labelText;
        // While WRONG the label keeps its error text; the new name appears on the next
        // setStateNormal.
        if (!getState()) {
            mLabel.setText(normalLabel());
        }
    }

    /** Shows the custom text as the error. */
    public void setCustomWrongText() {
        setStateWrong(mCustomText);
    }

    public void setEditTextHintText(String hint) {
        mHint = hint;
        if (mEditText != null) {
            mEditText.setHint(hint);
        }
        if (!getState()) {
            mLabel.setText(normalLabel());
        }
        // This update may clear the box's hint again at once if the label is showing.
        updateLabelState();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mEditText != null) {
            mEditText.setEnabled(enabled);
        }
    }

    public void setStateNormal() {
        mState = STATE_NORMAL;
        mLabelHidden = false;
        // Colour and text are set before updateLabelState, so the label never shows in red with
        // its normal name.
        mLabel.setTextColor(COLOR_NORMAL);
        mLabel.setText(normalLabel());
        updateLabelState();
    }

    public void setStateNormal(CharSequence labelText) {
        mLabelText = labelText;
        setStateNormal();
    }

    /** NORMAL state with no label line. */
    public void setNormalWithoutLable() {
        // setStateNormal clears the hide flag and updates once; the flag is then set and the
        // update repeated, so the label ends INVISIBLE and the box keeps its hint even while
        // focused.
        setStateNormal();
        mLabelHidden = true;
        updateLabelState();
    }

    public void setStateWrong() {
        // The error text is the field's own name, shown in red.
        setStateWrong(normalLabel());
    }

    public void setStateWrong(CharSequence wrongText) {
        mState = STATE_WRONG;
        mLabel.setTextColor(COLOR_WRONG);
        mLabel.setText(wrongText);
        updateLabelState();
    }

    /** Back to NORMAL with the field's own name. */
    public void recoveryState() {
        // With mLabelText cleared, normalLabel falls back to the hint.
        mLabelText = null;
        setStateNormal();
    }

    /** Shows the NORMAL label line even while the box is empty. */
    public void showLableView() {
        mState = STATE_NORMAL;
        mLabelHidden = false;
        mLabel.setTextColor(COLOR_NORMAL);
        mLabel.setText(normalLabel());
        // Forced VISIBLE without updateLabelState, so it holds only until the next focus or text
        // change on the box, which hides it again if the box is then empty and unfocused.
        mLabel.setVisibility(VISIBLE);
        updateHint();
    }
}
