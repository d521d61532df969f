/*
 * A TextView that applies the application's shared typeface when constructed, and loads
 * font/din_bold.ttf from assets when that shared typeface is null.
 */
package com.synelio.common.custom_widget.font_textview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.synelio.common.activity.base.BaseApplication;

public class FontTextView extends AppCompatTextView{
	Context mContext;
	public FontTextView(Context context) {
		super(context);
		mContext=context;
		setTypeFace();
	}
	public FontTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		setTypeFace();
	}
	public FontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext=context;
		setTypeFace();
	}

	public void setTypeFace(){
		// Any exception, such as a missing asset, is swallowed and the view keeps its default
		// typeface. The fallback font is not stored back, so it is loaded again for each view.
		try{
			Typeface typeface=BaseApplication.getApplicationInstance().TYPE_FACE;
			if(typeface==null){
				 typeface=Typeface.createFromAsset(mContext.getAssets(),
						"font/din_bold.ttf");
			}
			if(typeface!=null){
				setTypeface(typeface);
			}
		}catch(Exception e){
		}
	}
}
