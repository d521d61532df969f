/*
 * Draws a ring chart of up to three counts. setData turns each count into its share of 360
 * degrees, stores the counts and sweeps in fields, and asks for a redraw. onDraw then paints a
 * full background ring and lays the three coloured arcs end to end, clockwise from the top.
 * setStrokeWidth and setStrokeColor change the shared Paint objects and redraw, so they can be
 * called before or after setData. Nothing is drawn until setData has been given a non-zero total.
 */
package com.synelio.common.custom_widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.synelio.common.R;
import com.synelio.common.tools.ConvertUtils;

import java.math.BigDecimal;

/**
 * 圆形进度条,四种颜色圆
 */
public class ArcProgressView extends View {

    Context mContext = null;
    Paint mPaintBase,mPaintOne = null, mPaintTwo = null, mPaintThree = null;
    int strokeWidth = 0;
    int harfStrokeWidth = 0;
    int spaceWidth = 0;
    int countOne = 0;
    int countTwo = 0;
    int countThree = 0;
    int countTotal = 0;
    int radius ;
    float startAngle = -90;//第一段扇形的开始角度
    float sweepAngleOne;//第一个扇形的大小的角度
    float sweepAngleTwo;//第二个扇形的大小的角度
    float sweepAngleThree;//第三个扇形的大小的角度
    public ArcProgressView(Context context) {
        super(context);
        init(context);
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context c) {
        mContext = c;
        // The default ring width is 20 dp converted to pixels, and the arc bounds are inset by
        // half of it because a stroke is centred on its path.
        strokeWidth = ConvertUtils.dip2px(mContext, 20);
        harfStrokeWidth = strokeWidth / 2;

        mPaintBase = new Paint(); //画基础背景颜色
        mPaintBase.setStyle(Paint.Style.STROKE);
        mPaintBase.setColor(mContext.getResources().getColor(R.color.white));
        mPaintBase.setStrokeWidth(strokeWidth);
        mPaintBase.setAntiAlias(true);

        mPaintOne = new Paint(); //画扇形范围(第一个扇形)
        mPaintOne.setStyle(Paint.Style.STROKE);
        mPaintOne.setColor(mContext.getResources().getColor(R.color.task_red));
        mPaintOne.setStrokeWidth(strokeWidth);
        mPaintOne.setAntiAlias(true);

        mPaintThree = new Paint(); //画扇形范围(第三个扇形)
        mPaintThree.setStyle(Paint.Style.STROKE);
        mPaintThree.setColor(mContext.getResources().getColor(R.color.task_blue));
        mPaintThree.setStrokeWidth(strokeWidth);
        mPaintThree.setAntiAlias(true);

        mPaintTwo = new Paint(); //画扇形范围(第二个扇形)
        mPaintTwo.setStyle(Paint.Style.STROKE);
        mPaintTwo.setColor(mContext.getResources().getColor(R.color.task_yellow));
        mPaintTwo.setStrokeWidth(strokeWidth);
        mPaintTwo.setAntiAlias(true);


    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The oval spans the full view height but only the width-derived radius across, so a
        // non-square view gets an ellipse; a 200x200 px view with a 60 px stroke gives radius 70
        // and bounds from 30 to 170 on both axes.
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        //因为有笔画宽度，所以可用的直径对应也减少一圈的宽度
        radius = getWidth() / 2 - harfStrokeWidth;
        //确定扇形的左上角,这里是从笔画的中心开始算的
        RectF rectOval = new RectF(getWidth() / 2 - radius, harfStrokeWidth,
                getWidth() / 2 + radius, getHeight() - harfStrokeWidth);
        //没有数据时不绘制
        if (countTotal == 0) {
            return;
        }
        //基础背景圆环
        canvas.drawArc(rectOval, startAngle, 360, false, mPaintBase);
        //每次绘制都从起始角度开始
        float angle = startAngle;
        //第一个扇形Arc
        canvas.drawArc(rectOval, angle, sweepAngleOne, false, mPaintOne);
        if(countTwo != 0) {
            angle += sweepAngleOne;
            canvas.drawArc(rectOval, angle, sweepAngleTwo, false, mPaintTwo);
        }
        if(countThree != 0) {
            // The start is rebuilt from startAngle rather than taken from angle, so it is right
            // even when the second arc was skipped, since setData leaves sweepAngleTwo at 0 for a
            // zero count.
            angle = startAngle + sweepAngleOne + sweepAngleTwo;

            canvas.drawArc(rectOval, angle, sweepAngleThree, false, mPaintThree);
        }
    }
    //设置外圈宽度
    public void setStrokeWidth(int width) {
        strokeWidth = width;
        // The strokeWidth field keeps the raw dp value, while the half width and every paint get
        // the pixel value, so width here is in dp.
        harfStrokeWidth = ConvertUtils.dip2px(mContext, width) / 2;
        mPaintBase.setStrokeWidth(ConvertUtils.dip2px(mContext, width));
        mPaintOne.setStrokeWidth(ConvertUtils.dip2px(mContext, width));
        mPaintTwo.setStrokeWidth(ConvertUtils.dip2px(mContext, width));
        mPaintThree.setStrokeWidth(ConvertUtils.dip2px(mContext, width));
        invalidate();
    }
    //设置外圈颜色
    public void setStrokeColor(int colorID1,int colorID2,int colorID3,int colorID4) {
        // A value of -1 leaves that paint unchanged; other values are colour resource ids for the
        // background, first, second and third arc, in that order.
        if(colorID1 != -1) {
            mPaintBase.setColor(getResources().getColor(colorID1));
        }
        if(colorID2 != -1) {
            mPaintOne.setColor(getResources().getColor(colorID2));
        }
        if(colorID3 != -1) {
            mPaintTwo.setColor(getResources().getColor(colorID3));
        }
        if(colorID4 != -1) {
            mPaintThree.setColor(getResources().getColor(colorID4));
        }
        invalidate();
    }
    //设置两个扇形间的距离
    public void setSpaceWidth(int space) {
        spaceWidth = space;
    }
    //设置数据
    public void setData(int one, int two, int three) {
        // Each sweep is count*360/total rounded up to two decimals, so (1,2,4) gives 51.43, 102.86
        // and 205.72, which add up to 360.01.
        int totalNum = one + two + three;
        try {
            // The counts are stored before dividing, so a zero total still records countTotal = 0;
            // the division then throws, the catch only redraws, and onDraw draws nothing.
            countTotal = totalNum;
            countOne = one;
            countTwo = two;
            countThree = three;
            sweepAngleOne = new BigDecimal(one).multiply(new BigDecimal(360)).divide(new BigDecimal(countTotal),2,BigDecimal.ROUND_UP).floatValue();
            sweepAngleTwo = new BigDecimal(two).multiply(new BigDecimal(360)).divide(new BigDecimal(countTotal),2,BigDecimal.ROUND_UP).floatValue();
            sweepAngleThree = new BigDecimal(three).multiply(new BigDecimal(360)).divide(new BigDecimal(countTotal),2,BigDecimal.ROUND_UP).floatValue();
            invalidate();
        }catch (Exception e){
            invalidate();
        }
    }

}
