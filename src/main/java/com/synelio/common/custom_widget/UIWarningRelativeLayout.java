/*
 * A RelativeLayout with a rounded GradientDrawable background that is transparent normally and
 * filled with warningColor in the warning state. In that state a warning icon also appears at the
 * right edge, vertically centred. The constructor builds the icon and the drawable once.
 * setStateWarning switches both together, and isWarning reads the state back from the icon's
 * visibility. SavedState can carry that flag through a Parcel.
 */
package com.synelio.common.custom_widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synelio.common.R;

public class UIWarningRelativeLayout extends RelativeLayout {

    GradientDrawable gradientDrawable;
    private ImageView mWarningView;
    /**
     * Field initializers run after the super constructor, so getResources and, for currCorner,
     * getContext are usable here. With density 2.0, dp2px(3) gives (int)(6.5) = 6 px.
     */
    private int warningColor = getResources().getColor(R.color.common_color_c10_f5f5f5);
    private int normalColor;//正常显示的背景颜色
    private float currCorner = dp2px(3);

    private float strokeWidth = 0;
    private int strokeColor = 0;

    /**
     * A color int of 0 is fully transparent, so a layout that is not in warning shows whatever
     * lies behind it.
     */
    private int mTransparentColor = 0;//透明


    public UIWarningRelativeLayout(Context context) {
        this(context, null);
    }

    public UIWarningRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIWarningRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initData(context);
    }

    private void initData(Context context) {

        mWarningView = new ImageView(context);
        mWarningView.setVisibility(GONE);
        mWarningView.setImageResource(R.drawable.warning);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.rightMargin = dp2px(10);
        addView(mWarningView, layoutParams);

        gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(mTransparentColor);
        gradientDrawable.setCornerRadius(currCorner);
        // Setting the background here replaces any android:background given in XML.
        setBackground(gradientDrawable);
    }

    public boolean isWarning() {
        return mWarningView.getVisibility() == VISIBLE;
    }

    public void setStateWarning(boolean isWarning) {
        if (isWarning) {
            gradientDrawable.setColor(warningColor);
            mWarningView.setVisibility(VISIBLE);
        } else {
            gradientDrawable.setColor(mTransparentColor);
            mWarningView.setVisibility(GONE);
        }
        // Switching the icon between GONE and VISIBLE changes what takes space, so a new layout
        // pass is requested; the color change alone would only need a redraw.
        requestLayout();
    }

    public void ShowWarningView() {
        // Shows only the icon and leaves the background color unchanged, yet isWarning will then
        // report true.
        mWarningView.setVisibility(VISIBLE);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
    }

    /**
     * 根据手机的分辨率将以px(像素)的单位转成dp
     *
     * @param paValue 数值
     * @return 返回的是对应dp的值
     */
    private int px2dp(float paValue) {
        // 获取屏幕密度
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a positive result to the nearest whole number; for
        // example, 10 px at density 1.5 gives (int)(7.17) = 7.
        return (int) (paValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从dp的单位转成px(像素)
     *
     * @param dpValue 数值
     * @return 返回的是对应px的值
     */
    private int dp2px(float dpValue) {
        // 获取屏幕密度
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率将以px(像素)的单位转成sp
     *
     * @param pxValue 数值
     * @return 返回的是对应sp的值
     */

    private int px2sp(float pxValue) {

        // scaledDensity also includes the user's font-size setting, so sp and dp conversions
        // differ when that setting is changed.
        float frontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / frontScale + 0.5f);

    }

    /**
     * 根据手机的分辨率从sp的单位转成px(像素)
     *
     * @param spValue 数值
     * @return 返回的是对应px的值
     */
    private int sp2px(float spValue) {

        float frontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * frontScale + 0.5f);
    }



    static class SavedState extends BaseSavedState {
        boolean isWarning;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Fields must be read in the same order writeToParcel wrote them: superclass state
            // first, then the flag. readValue returns a boxed Boolean that the cast unboxes.
            isWarning = (boolean) in.readValue(null);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeValue(isWarning);
        }

        @Override
        public String toString() {
            return "UIWarningRelativeLayout.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " isWarning=" + isWarning + "}";
        }

        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
