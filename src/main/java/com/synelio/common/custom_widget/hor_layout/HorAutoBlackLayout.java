/*
 * A container that broadcasts a hor_recovery_timer intent on every touch event it dispatches, then
 * passes the event on unchanged.
 */
package com.synelio.common.custom_widget.hor_layout;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 每次触摸时发送广播以恢复计时器的外层layout
 *
 */
public class HorAutoBlackLayout extends RelativeLayout{
	Context mContext=null;

	public HorAutoBlackLayout(Context context) {
		super(context);
		mContext=context;
	}

	public HorAutoBlackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	}

	public HorAutoBlackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext=context;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// This runs for each event, including every move, so one gesture sends many broadcasts.
		// Returning the normal dispatch result leaves the children's touch handling intact.
		Intent it=new Intent("hor_recovery_timer");
		mContext.sendBroadcast(it);
		return super.dispatchTouchEvent(ev);
	}
}
