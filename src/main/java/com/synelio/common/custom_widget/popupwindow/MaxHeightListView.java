package com.synelio.common.custom_widget.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list of a set width that grows with its rows up to a maximum height, then scrolls.
 */
public class MaxHeightListView extends ListView {

    private int mListViewWidth;
    private int mListViewHeight;

    public MaxHeightListView(Context context) {
        super(context);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Width, px. */
    public void setListViewWidth(int px) {
        mListViewWidth = px;
        requestLayout();
    }

    /** Maximum height, px. */
    public void setListViewHeight(int px) {
        mListViewHeight = px;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mListViewWidth > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mListViewWidth, MeasureSpec.EXACTLY);
        }
        if (mListViewHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mListViewHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
