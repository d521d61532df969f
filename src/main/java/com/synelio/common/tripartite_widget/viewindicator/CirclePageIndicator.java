/*
 * Draws one dot per adapter page of a CustomViewPagerInternal and marks the current one.
 * setViewPager registers the indicator as the pager's page-change listener. Page selection then
 * updates mCurrentPage and redraws. Scroll and state events only pass through to an optional outer
 * listener. The page count is read at draw time, so a redraw is enough when the data changes.
 */
package com.synelio.common.tripartite_widget.viewindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.synelio.common.custom_widget.CustomViewPagerInternal;

/**
 * A row of dots under a pager, one per page; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private CustomViewPagerInternal mViewPager;
    private CustomViewPagerInternal.OnPageChangeListener mListener;
    private int mCurrentPage;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(CustomViewPagerInternal view) {
        // Unregisters from the previous pager first, so only one pager drives the indicator.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        invalidate();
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
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        // A pager must already be set, otherwise this dereferences null.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    private int pageCount() {
        // Returns 0 when no pager or adapter is set, which makes onDraw draw nothing.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 12 dp tall, honouring the parent's constraints. The width comes from the measure spec.
        int height = (int) (12 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float radius = 3 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        // Dots are spaced 4 radii apart, centre to centre, and centred as a group. For example, at
        // density 2 with a width of 300 and 5 pages: radius 6, gap 24, first centre at (300-96)/2
        // = 102, last at 198.
        float left = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            // The current page's dot takes the first colour; all the others take the second.
            mPaint.setColor(i == mCurrentPage ? Color.parseColor("#587cf3") : Color.parseColor("#d5d7dc"));
            canvas.drawCircle(left + i * gap, getHeight() / 2f, radius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stores the new page before redrawing and only then notifies the outer listener.
        mCurrentPage = position;
        invalidate();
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
