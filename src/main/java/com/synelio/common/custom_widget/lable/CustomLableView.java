/*
 * Builds a text label by inflating item_text_lable, finding its TextView, and setting it up from
 * CustomLableView XML attributes. Each constructor chains into initAttrs, which reads the
 * attributes into fields, and then into initView, which applies those fields to the TextView and
 * adds the inflated view as this LinearLayout's child. mParams is the TextView's own layout params
 * object, and initView, setLabeHeight and setStyle all change the height through it. The public
 * setters write straight to the TextView, while setStyle replaces height, text size and padding
 * with one of three fixed presets.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.tools.ConvertUtils;

public class CustomLableView extends LinearLayout {
    /**
     * Assigned before initAttrs runs, because the defaults there pass it to ConvertUtils.dip2px
     * and initView uses it to get a LayoutInflater.
     */
    private Context mContext;

    private TextView mLableName;

    private ViewGroup.LayoutParams mParams;

    private String mLableText;

    /**
     * Held in pixels, since getDimension converts the attribute to pixels, which is why initView
     * applies it with COMPLEX_UNIT_PX.
     */
    private float mLabeTextSize;

    private int mLabeTextPadding;

    private int mLableMaxWidth;

    private int mLabeHeight;

    private int mLableTextColor;

    /**
     * Preset number handed to setStyle at the end of initView.
     */
    private int mLableStyle;


    public CustomLableView(Context context) {
        this(context, null);
    }

    public CustomLableView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initAttrs(context, attrs);
        initView();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Every attribute must be read before recycle releases the array at the end of this
        // method.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomLableView);
        mLableText = typedArray.getString(R.styleable.CustomLableView_labeText);
        mLabeTextSize = typedArray.getDimension(R.styleable.CustomLableView_labeTextSize, ConvertUtils.dip2px(mContext, 12));
        mLabeTextPadding = typedArray.getDimensionPixelOffset(R.styleable.CustomLableView_labeTextPadding, ConvertUtils.dip2px(mContext, 15));
        mLabeHeight = typedArray.getDimensionPixelOffset(R.styleable.CustomLableView_labeHeight, ConvertUtils.dip2px(mContext, 29));
        mLableMaxWidth = typedArray.getDimensionPixelOffset(R.styleable.CustomLableView_labeMaxWidth, ConvertUtils.dip2px(mContext, 102));
        mLableTextColor = typedArray.getColor(R.styleable.CustomLableView_labeTextColor, getResources().getColor(R.color.common_color_c1_587cf3));
        // With the default of 1, setStyle later overwrites the height, size and padding read
        // above, so those attribute values only stay in effect when lableStyle is something other
        // than 1, 2 or 3.
        mLableStyle = typedArray.getInteger(R.styleable.CustomLableView_lableStyle, 1);
        typedArray.recycle();
    }

    private void initView() {
        // Inflated with no parent and attached to this layout by addView at the end.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_text_lable, null);
        mLableName = ((TextView) view.findViewById(R.id.tv_lable_name));
        // An absent or empty labeText keeps whatever text the layout itself defines.
        if (!TextUtils.isEmpty(mLableText)) {
            mLableName.setText(mLableText);
        }
        mLableName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLabeTextSize);
        mLableName.setPadding(mLabeTextPadding, 0, mLabeTextPadding, 0);
        mLableName.setMaxWidth(mLableMaxWidth);
        // Must be fetched before setStyle runs, because setStyle and setLabeHeight both write
        // their height into this same object.
        mParams = mLableName.getLayoutParams();
        mParams.height = mLabeHeight;
        mLableName.setLayoutParams(mParams);
        mLableName.setTextColor(mLableTextColor);
        // Runs after the attribute values are applied, so a matching preset wins over them.
        setStyle(mLableStyle);
        addView(view);
    }

    public void setLableText(String lableText) {
        mLableName.setText(lableText);
    }

    public void setLableText(int resid) {
        mLableName.setText(resid);
    }

    /**
     * Reads back whatever the TextView shows, including text set from a resource id, and gives an
     * empty string when nothing is shown.
     */
    public String getLableText() {
        String lableText = mLableName.getText().toString();
        if (TextUtils.isEmpty(lableText)) {
            lableText = "";
        }
        return lableText;
    }

    public void setLabeTextSize(int unit, float size) {
        mLableName.setTextSize(unit, size);
    }

    /**
     * Without a unit, TextView treats the size as scaled pixels (sp), not the raw pixels that
     * initView uses.
     */
    public void setLabeTextSize(float size) {
        mLableName.setTextSize(size);
    }

    public void setLabeTextPadding(int left, int top, int right, int bottom) {
        mLableName.setPadding(left, top, right, bottom);
    }

    /**
     * Value is in pixels and caps how wide the TextView may grow.
     */
    public void setLableMaxWidth(int maxWidthPx) {
        mLableName.setMaxWidth(maxWidthPx);
    }

    /**
     * Writes into the shared mParams and sets it again so the TextView is laid out at the new
     * pixel height.
     */
    public void setLabeHeight(int labeHeight) {
        mParams.height = labeHeight;
        mLableName.setLayoutParams(mParams);
    }

    public void setLableTextColor(int color) {
        mLableName.setTextColor(color);
    }

    /**
     * 业务标签（1）
     * 高度 29dp
     * 字号 12dp
     * 内边距 15dp
     * <p/>
     * 业务标签（2）
     * 高度 23dp
     * 字号 11dp
     * 内边距 12dp
     * <p/>
     * 业务标签（3）
     * 高度 20dp
     * 字号 11dp
     * 内边距 10dp
     */
    public void setStyle(int style) {
        // Text sizes use COMPLEX_UNIT_DIP, so on a screen density of 2.0 a size of 12 renders at
        // 24 px. Any style other than 1, 2 or 3 leaves the label unchanged, and no preset touches
        // the max width or the color.
        if (style == 1) {
            mParams.height = ConvertUtils.dip2px(mContext, 29);
            mLableName.setLayoutParams(mParams);
            mLableName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mLableName.setPadding(ConvertUtils.dip2px(mContext, 15), 0, ConvertUtils.dip2px(mContext, 15), 0);
        } else if (style == 2) {
            mParams.height = ConvertUtils.dip2px(mContext, 23);
            mLableName.setLayoutParams(mParams);
            mLableName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mLableName.setPadding(ConvertUtils.dip2px(mContext, 12), 0, ConvertUtils.dip2px(mContext, 12), 0);
        } else if (style == 3) {
            mParams.height = ConvertUtils.dip2px(mContext, 20);
            mLableName.setLayoutParams(mParams);
            mLableName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mLableName.setPadding(ConvertUtils.dip2px(mContext, 10), 0, ConvertUtils.dip2px(mContext, 10), 0);
        }
    }
}
