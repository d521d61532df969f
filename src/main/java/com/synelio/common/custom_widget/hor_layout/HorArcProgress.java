/*
 * Draws a circular progress ring: a full background circle plus a round-capped arc that starts at
 * the top and grows clockwise. setData turns a 0-100 value into degrees and animates the arc from
 * 0 to that sweep over one second, redrawing on every frame. If a TextView was attached through
 * setTextView, a second animator counts its text up to the same value in step.
 */
package com.synelio.common.custom_widget.hor_layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.synelio.common.R;

public class HorArcProgress extends View{
	Context mContext=null;
	Paint mPaintCircle=null;
	Paint mPaintHu=null;
	float drawDegree=0;//画的时候 需要画的度数
	int width=0;
	int startAngle=-90;
	float mCount;
	TextView mTextView;
	public HorArcProgress(Context context) {
		super(context);
		init(context);
	}
	public HorArcProgress(Context context,AttributeSet attrs){
		super(context,attrs);
		init(context);
	}

	private void init(Context c){
		mContext=c;
		// Stroke width in pixels, shared by both paints and used to inset the drawing so the
		// stroke stays inside the view.
		width=dip2px(mContext,6);
		mPaintCircle=new Paint();
		mPaintCircle.setStyle(Paint.Style.STROKE);
		mPaintCircle.setColor(mContext.getResources().getColor(R.color.common_color_c9_ebecee));
		mPaintCircle.setStrokeWidth(width);
		mPaintCircle.setAntiAlias(true);

		mPaintHu=new Paint();
		mPaintHu.setStyle(Paint.Style.STROKE);
		mPaintHu.setColor(mContext.getResources().getColor(R.color.common_color_c1_587cf3));
		mPaintHu.setStrokeWidth(width);
		mPaintHu.setAntiAlias(true);
		mPaintHu.setStrokeCap( Paint.Cap.ROUND);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int x=getWidth()/2;
		int y=getHeight()/2;
		// Half the stroke is subtracted so the ring's outer edge meets the view's left and right
		// edges.
		int radius=getWidth()/2-width/2;
		canvas.drawCircle(x,y,radius,mPaintCircle);

		// The arc's bounds span the full height inset by half a stroke, so the arc lines up with
		// the circle only when the view is square.
		RectF rect=new RectF(getWidth()/2-radius,width/2,getWidth()/2+radius,
				getHeight()-width/2);
		canvas.drawArc(rect,startAngle,drawDegree,false, mPaintHu);
	}

	/**
	 * 设置画笔的颜色
	 */

	public void setHuColor(int color){
		mPaintHu.setColor(color);
	}
	/**
	 * 传入一个0-100的值 更新扇形图
	 * @param count
	 */

	public void setData(float count){
		mCount=count;
		// Resets the arc colour, so a colour from setHuColor must be set after this call to take
		// effect.
		mPaintHu.setColor(mContext.getResources().getColor(R.color.blue));
		// For example, 25 gives 25/100*360 = 90 degrees, a quarter ring ending at three o'clock.
		drawDegree=count/100*360;//得到画的度数
		ValueAnimator valueAnimator=ValueAnimator.ofFloat(0,drawDegree);
		valueAnimator.setDuration(1000);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				drawDegree= (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		valueAnimator.start();

		if (mTextView != null) {
			ValueAnimator valueAnimator1=ValueAnimator.ofFloat(0,mCount);
			valueAnimator1.setDuration(1000);
			valueAnimator1.setInterpolator(new LinearInterpolator());
			valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float progress=(float)animation.getAnimatedValue();
					if(mTextView != null){
						// The cast keeps only the integer part of the animated value.
						mTextView.setText(""+(int)progress);
					}
				}
			});
			valueAnimator1.start();

		}

	}

	public void setTextView(TextView textView) {
		mTextView = textView;
	}

	public  int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 6 dp at density 2.75 gives 16.5 + 0.5 = 17 px.
		return (int) (dpValue * scale + 0.5f);
	}

}
