/*
 * A radio button that swaps the standard button graphic for a drawable placed to the left of its
 * text, sized 20dp square with 10dp spacing, applied by every constructor.
 */
package com.synelio.common.custom_widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.synelio.common.R;

/**
 * 自定义radioButton样式
 */
public class UXRadioButton extends AppCompatRadioButton {

    public UXRadioButton(Context context) {
        super(context);
        init();
    }

    public UXRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UXRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable drawable = getResources().
                getDrawable(R.drawable.selector_radio);
        int imageSize = getResources().getDimensionPixelSize(R.dimen.common_dimen_dp20);
        int spacing = getResources().getDimensionPixelSize(R.dimen.common_dimen_dp10);

        // setCompoundDrawables uses the drawable's own bounds, so they must be set first or
        // nothing is drawn.
        drawable.setBounds(0, 0, imageSize, imageSize);

        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding(spacing);

        // Clearing the button drawable removes the default indicator so only the compound drawable
        // shows.
        setButtonDrawable(null);
    }
}
