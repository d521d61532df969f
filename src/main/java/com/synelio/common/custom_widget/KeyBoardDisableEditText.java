package com.synelio.common.custom_widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An edit box that can be kept from opening the system soft keyboard (the app's own keyboard
 * types into it instead).
 */
public class KeyBoardDisableEditText extends AppCompatEditText {

    public KeyBoardDisableEditText(Context context) {
        super(context);
    }

    public KeyBoardDisableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableShowSoftInput() {
        setShowSoftInputOnFocus(false);
    }

    public void openShowSoftInput() {
        setShowSoftInputOnFocus(true);
    }
}
