package com.synelio.common.tools;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 验证码输入框: a row of one-digit boxes. Typing fills the boxes left to right (a pasted code is
 * spread over them); when the last box is filled the listener gets onDataEntered. Delete on an
 * empty box steps back.
 */
public class Pinview extends LinearLayout {
    /** Length of the SMS code. */
    private static final int PIN_LENGTH = 6;

    public interface PinViewEventListener {
        void onDataEntered(Pinview pinview, boolean fromUser);
    }

    private final EditText[] mBoxes = new EditText[PIN_LENGTH];
    private PinViewEventListener mListener;
    private boolean mFilling;

    public Pinview(Context context) {
        this(context, null);
    }

    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < PIN_LENGTH; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setTextColor(Color.BLACK);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!mFilling) {
                        onBoxChanged(index, s.toString());
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && mBoxes[index].length() == 0 && index > 0) {
                        mBoxes[index - 1].setText("");
                        mBoxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            mBoxes[i] = box;
            addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onBoxChanged(int index, String text) {
        mFilling = true;
        // Keeps one character per box and carries the rest into the following boxes.
        int i = index;
        for (int c = 0; c < text.length() && i < PIN_LENGTH; c++, i++) {
            mBoxes[i].setText(String.valueOf(text.charAt(c)));
        }
        if (text.length() == 0) {
            i = index;
        }
        mFilling = false;
        if (i < PIN_LENGTH) {
            mBoxes[i].requestFocus();
        } else if (getValue().length() == PIN_LENGTH && mListener != null) {
            mListener.onDataEntered(this, true);
        }
    }

    public String getValue() {
        StringBuilder sb = new StringBuilder();
        for (EditText box : mBoxes) {
            sb.append(box.getText());
        }
        return sb.toString();
    }

    public void setPinViewEventListener(PinViewEventListener listener) {
        mListener = listener;
    }

    public void setPinHeight(int height) {
        for (EditText box : mBoxes) {
            box.getLayoutParams().height = height;
            box.requestLayout();
        }
    }

    public void setPinWidth(int width) {
        for (EditText box : mBoxes) {
            box.getLayoutParams().width = width;
            box.requestLayout();
        }
    }

    /**
     * Gives every box the background drawable and the text colour (the error state uses red ones).
     * The boxes draw the drawable as it is, so the float is not used.
     */
    public void setPinBackgroundRes(int drawableRes, float unused, int textColor) {
        for (EditText box : mBoxes) {
            box.setBackgroundResource(drawableRes);
            box.setTextColor(textColor);
        }
    }
}
