/*
 * Builds a number label by inflating item_number_lable and setting up its TextView from
 * NumberLableView XML attributes. Each constructor chains into initAttrs, which reads text, size,
 * padding and color into fields, and then into initView, which applies them and adds the inflated
 * view as this LinearLayout's child. Unlike CustomLableView there is no height, max width or style
 * preset, and each setter writes straight to the TextView.
 */
package com.synelio.common.custom_widget.lable;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.tools.ConvertUtils;

/**
 * <p/>
 * 说明：仅仅显示数字的lable
 * <p/>
 */
public class NumberLableView extends LinearLayout {
    /**
     * Assigned before initAttrs runs, because the pixel defaults there are computed with
     * ConvertUtils.dip2px on it.
     */
    private Context mContext;
    private String mNumberLableText;
    /**
     * Held in pixels, as getDimension returns them, and applied in initView with COMPLEX_UNIT_PX.
     */
    private float mNumberLabeTextSize;
    private int mNumberLabeTextPadding;
    private int mNumberLableTextColor;
    private TextView mNumberLableName;

    public NumberLableView(Context context) {
        this(context, null);
    }

    public NumberLableView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberLableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initAttrs(context, attrs);
        initView();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Every attribute must be read before recycle releases the array; any attribute that is
        // absent falls back to a dp-derived pixel default or a color resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberLableView);
        mNumberLableText = typedArray.getString(R.styleable.NumberLableView_numberlabeText);
        mNumberLabeTextSize = typedArray.getDimension(R.styleable.NumberLableView_numberlabeTextSize, ConvertUtils.dip2px(mContext, 9));
        mNumberLabeTextPadding = typedArray.getDimensionPixelOffset(R.styleable.NumberLableView_numberlabeTextPadding, ConvertUtils.dip2px(mContext, 5));
        mNumberLableTextColor = typedArray.getColor(R.styleable.NumberLableView_numberlabeTextColor, getResources().getColor(R.color.common_color_c3_ffffff));
        typedArray.recycle();
    }

    private void initView() {
        // Inflated with no parent and attached through addView below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_number_lable, null);
        mNumberLableName = ((TextView) view.findViewById(R.id.tv_number_lable_name));
        // An absent or empty text attribute keeps the layout's own text.
        if (!TextUtils.isEmpty(mNumberLableText)) {
            mNumberLableName.setText(mNumberLableText);
        }
        mNumberLableName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNumberLabeTextSize);
        // Padding is horizontal only; top and bottom are set to zero.
        mNumberLableName.setPadding(mNumberLabeTextPadding, 0, mNumberLabeTextPadding, 0);
        mNumberLableName.setTextColor(mNumberLableTextColor);
        addView(view);
    }

    public void setLableText(String lableText) {
        mNumberLableName.setText(lableText);
    }

    public void setLableText(int resid) {
        mNumberLableName.setText(resid);
    }

    /**
     * Returns the displayed text, or an empty string when none is shown.
     */
    public String getLableText(){
        String lableText = mNumberLableName.getText().toString();
        if(TextUtils.isEmpty(lableText)){
            lableText="";
        }
        return lableText;
    }

    public void setLabeTextSize(int unit, float size) {
        mNumberLableName.setTextSize(unit, size);
    }

    /**
     * The overload without a unit uses TextView's default of scaled pixels, not the pixel unit
     * used in initView.
     */
    public void setLabeTextSize(float size) {
        mNumberLableName.setTextSize(size);
    }

    public void setLabeTextPadding(int left, int top, int right, int bottom) {
        mNumberLableName.setPadding(left, top, right, bottom);
    }

    public void setLableTextColor(int color) {
        mNumberLableName.setTextColor(color);
    }
}
