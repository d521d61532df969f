/*
 * Broadcasts a "hide_soft_keyboard" intent for every touch event reaching this layout, then
 * dispatches the event normally, leaving registered receivers to react.
 */
package com.synelio.common.custom_widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 *     若不想修改代码，可以在需要隐藏键盘的布局外层包裹一层布局，使用该布局即可
 */
public class HideKeyBoardLayout extends RelativeLayout {

	private Context mContext;
	public HideKeyBoardLayout(Context context) {
		super(context);
		mContext = context;
	}

	public HideKeyBoardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		}

	public HideKeyBoardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Sent on every event, including each MOVE, so one gesture sends many broadcasts.
		Intent it=new Intent("hide_soft_keyboard");
		mContext.sendBroadcast(it);
		return super.dispatchTouchEvent(ev);
	}

}
