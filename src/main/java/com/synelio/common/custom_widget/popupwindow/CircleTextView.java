/*
 * Draws a filled circle with centered, wrapping text on top of it. Each of its three constructors
 * fills the text size, colors and text, either from fixed defaults or from the CircleTextView
 * styleable attributes, and then calls init, which builds the single TextPaint used for every
 * draw. onMeasure falls back to a 48-pixel size whenever it is not given an exact size. onDraw
 * uses the same paint first with the circle color and then with the text color. The setters only
 * change stored state or the paint and do not request a redraw themselves.
 */
package com.synelio.common.custom_widget.popupwindow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.synelio.common.R;

public class CircleTextView extends View {

    private float mTextSize;
    private int mTextColor;
    private int mBackgroudColor;
    private float mRound;
    private String mText;
    private TextPaint paint;
    private Rect rect;
    private Context mContext;

    /**
     * Uses fixed defaults instead of attributes; the 14 here reaches the paint unconverted, so it
     * is used as pixels.
     */
    public CircleTextView(Context context) {
        super(context);
        mContext = context;
        mTextSize = 14;
        mTextColor = 0xff000000;
        mBackgroudColor = 0xffffff00;
        mRound = 5;
        mText = "";
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray typedarray = null;
        try {
            typedarray =
                    context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleTextView, 0, 0);// 读取自定义属性
            // getDimension returns the attribute already converted to pixels, while the fallback
            // 14 is taken as pixels, not dp.
            mTextSize = typedarray.getDimension(R.styleable.CircleTextView_mTextSize, 14);// 获取属性
            mTextColor =
                    typedarray.getColor(R.styleable.CircleTextView_mTextColor, 0xff000000);// 获取属性
            mBackgroudColor =
                    typedarray.getColor(R.styleable.CircleTextView_mBackgroudColor, 0xffffff00);// 获取属性
            mRound =
                    typedarray.getColor(R.styleable.CircleTextView_mRound, 5);// 获取属性
            mText = typedarray.getString(R.styleable.CircleTextView_mText);// 获取属性

        } finally {
            typedarray.recycle(); // 回收typedarray以便重用
        }
        init();
    }

    /**
     * Changes only the paint, so mTextSize keeps its old value; because onDraw never resets the
     * paint size, the new size stays in effect, and it is in pixels.
     */
    public void setTextSize(int textSize) {
        paint.setTextSize(textSize);
    }

    /**
     * Only stores the text; it shows on the next draw, so a caller that changes it after layout
     * has to invalidate the view itself.
     */
    public void setText(String mText) {
        this.mText = mText;
    }
    public void setBgColor(int mBackgroudColor) {
        this.mBackgroudColor = mBackgroudColor;
    }
    public int getmBackgroudColor() {
        return mBackgroudColor;
    }

    /**
     * Has to run after the fields are filled, because it copies mTextColor and mTextSize into the
     * paint and measures mText.
     */
    private void init() {
        paint = new TextPaint();
        paint.setColor(mTextColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextSize(mTextSize);

        paint.setAntiAlias(true);
        paint.setDither(true);

        rect = new Rect();
        // Measures the bounds of the initial text only; later setText calls do not update rect.
        paint.getTextBounds(mText, 0, mText.length(), rect);

        setPadding(8, 8, 8, 8);// 设置形状的填充即边距

    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        mContext = context;
        TypedArray typedarray =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleTextView, defStyle, 0);
        try {
            mTextSize = typedarray.getDimension(R.styleable.CircleTextView_mTextSize, 14);
            mTextColor = typedarray.getColor(R.styleable.CircleTextView_mTextColor, 0xff000000);
            mBackgroudColor = typedarray.getColor(R.styleable.CircleTextView_mBackgroudColor, 0xffffff00);
            mRound = typedarray.getColor(R.styleable.CircleTextView_mRound, 5);
            mText = typedarray.getString(R.styleable.CircleTextView_mText);
        } finally {
            typedarray.recycle();
        }
        init();
    }

    /**
     * EXACTLY takes the given size, AT_MOST caps the 48 px default at the limit, and UNSPECIFIED
     * keeps 48; for example, wrap_content inside a parent 30 px tall gives a height of 30.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {// 测量view尺寸

        final int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        final int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int defaultValue = 48;
        int resultWidth = defaultValue;
        int resultHeight = defaultValue;

        if (specModeWidth == MeasureSpec.EXACTLY) {// 判断测量单位（EXACTLY已测量好传进来）
            resultWidth = specSizeWidth;
        } else if (specModeWidth == MeasureSpec.AT_MOST) {
            resultWidth = Math.min(defaultValue, specSizeWidth);
        }
        if (specModeHeight == MeasureSpec.EXACTLY) {
            resultHeight = specSizeHeight;
        } else if (specModeHeight == MeasureSpec.AT_MOST) {
            resultHeight = Math.min(defaultValue, specSizeHeight);
        }

        setMeasuredDimension(resultWidth, resultHeight);// 设置view尺寸（覆写)
    }

    @Override
    protected void onDraw(Canvas canvas) {// 绘制view
        super.onDraw(canvas);
        paint.setColor(mBackgroudColor);
        // Forces full opacity, overriding any alpha carried in mBackgroudColor.
        paint.setAlpha(0xff);// 设置透明度
        // The radius is half the width, so the whole circle fits only when the height is at least
        // the width; MenuPopupWindow gives it square layout params.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        paint.setColor(mTextColor);
        paint.measureText(mText);
        paint.getFontMetrics();
        float textVo;
        // Height of one text line; it is doubled when the text holds a line break, so vertical
        // centering assumes at most two lines.
        textVo = paint.descent() - paint.ascent();//获取文字高度
        if (mText.contains("\n")) textVo *= 2;
        // Top offset that centers the text block: a height of 48 and a text height of 20 give 24 -
        // 10 = 14. getHeight() / 2 is integer division, done before the float subtraction.
        float v = getHeight() / 2 - textVo / 2;//获取从顶部至文字位置的距离，传给StaticLayout
        canvas.translate(0, v);//传给canvas，实现文字竖直居中
        // The layout width is the full view width, so lines wrap at the view edges and
        // ALIGN_CENTER centers each line horizontally, while the earlier translate sets the
        // vertical position.
        StaticLayout myStaticLayout= new StaticLayout(mText, paint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);//StaticLayout支持自动换行
        myStaticLayout.draw(canvas);//绘制文字
    }
}
