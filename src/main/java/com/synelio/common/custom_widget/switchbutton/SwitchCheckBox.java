/*
 * A check box drawn only through its background: each constructor calls init, which removes the
 * check mark and sets a selector drawable, and onMeasure forces a 37x20 dp size unless the layout
 * gives an exact one.
 */
package com.synelio.common.custom_widget.switchbutton;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.synelio.common.R;

/**
 * SwitchButton
 */

public class SwitchCheckBox extends AppCompatCheckBox {
    public SwitchCheckBox(Context context) {
        super(context);
        init();
    }

    public SwitchCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Without the mark the check box shows only its background, so how the state looks rests
        // on the selector.
        setButtonDrawable(null);
        setBackgroundResource(R.drawable.selector_switch_button);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthModeSpec = MeasureSpec.getMode(widthMeasureSpec);
        // wrap_content and unspecified specs become EXACTLY, so the superclass measures the fixed
        // size; at density 1.5, 37 dp gives (int)(55.5 + 0.5) = 56 px.
        if (widthModeSpec != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(dp2px(37), MeasureSpec.EXACTLY);
        }
        int heightModeSpec = MeasureSpec.getMode(heightMeasureSpec);
        if (heightModeSpec != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp2px(20), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int px2dp(float paValue) {
        final float scale =
                getContext().getResources().getDisplayMetrics().density;
        return (int) (paValue / scale + 0.5f);
    }

    /**
     * Adding 0.5 before truncation rounds positive values to the nearest pixel, e.g. 20 dp at
     * density 2.625 is 52.5 + 0.5 = 53 px.
     */
    private int dp2px(float dpValue) {
        final float scale =
                getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private int px2sp(float pxValue) {
        final float fontScale =
                getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    private int sp2px(float spValue) {
        final float fontScale =
                getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

}
