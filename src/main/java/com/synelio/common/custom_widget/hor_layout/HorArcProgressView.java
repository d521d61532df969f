/*
 * Inflates arc_progress_layout into this RelativeLayout and links its HorArcProgress ring to the
 * FontTextView, so the ring's setData animation also counts up the number text. setProgress and
 * setHuColor just forward to the ring.
 */
package com.synelio.common.custom_widget.hor_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.synelio.common.R;
import com.synelio.common.custom_widget.font_textview.FontTextView;

public class HorArcProgressView extends RelativeLayout{
	Context mContext=null;
	LayoutInflater mInflater;
	HorArcProgress mHorArcProgressView=null;
	FontTextView mTextView=null;
	View mView=null;
	public HorArcProgressView(Context context) {
		super(context);
		init(context);
	}

	public HorArcProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorArcProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	private void init(Context context){
		mContext=context;
		mInflater=LayoutInflater.from(mContext);
		mView=mInflater.inflate(R.layout.arc_progress_layout,null);
		addView(mView);

		mHorArcProgressView=(HorArcProgress)mView.findViewById(R.id.arc_progress);
		mTextView=(FontTextView)mView.findViewById(R.id.progress_text);
		// Without this link the ring still animates but the text never changes.
		mHorArcProgressView.setTextView(mTextView);
	}

	/**
	 * 设置圆弧的 显示进度
	 * @param progress
	 */
	public void setProgress(float progress){
		// Expects a value from 0 to 100. This call also resets the arc colour, so call setHuColor
		// afterwards.
		mHorArcProgressView.setData(progress);
	}

	public void setHuColor(int color){
		mHorArcProgressView.setHuColor(color);
	}

}
