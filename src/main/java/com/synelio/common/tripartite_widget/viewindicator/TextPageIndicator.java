/*
 * Shows the pager's position as text, rebuilt by notifyDataSetChanged from the pager's current
 * item and adapter count. The indicator registers as the pager's page-change listener. Selection
 * events refresh the text; every event is also forwarded to an optional outer listener.
 */
package com.synelio.common.tripartite_widget.viewindicator;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.synelio.common.custom_widget.CustomViewPagerInternal;

/**
 * Shows the pager's position as "current/total", e.g. "2/5".
 */
public class TextPageIndicator extends AppCompatTextView implements PageIndicator {

    private CustomViewPagerInternal mViewPager;
    private CustomViewPagerInternal.OnPageChangeListener mListener;

    public TextPageIndicator(Context context) {
        this(context, null);
    }

    public TextPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setViewPager(CustomViewPagerInternal view) {
        // Removes itself from the old pager so that two pagers cannot update the text.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(CustomViewPagerInternal view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setOnPageChangeListener(CustomViewPagerInternal.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        // Empty text when no pager, adapter or pages exist. Otherwise the position is 1-based:
        // current item 1 of 5 reads "2/5".
        setText(count == 0 ? "" : (mViewPager.getCurrentItem() + 1) + "/" + count);
    }

    @Override
    public void setCurrentItem(int item) {
        // Needs a pager set beforehand; the text is refreshed after the pager moves.
        mViewPager.setCurrentItem(item);
        notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Reads the position back from the pager rather than from the argument.
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
