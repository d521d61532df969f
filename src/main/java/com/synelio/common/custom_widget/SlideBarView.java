/*
 * Shows pages as equal segments of a horizontal line, with the current page's segment highlighted.
 * It needs setTotalPage before it draws or responds to touch. A touch maps X to a page, redraws
 * and notifies OnSlideChange only when the page changes. When linked to a pager, the pager's page
 * selections update the bar without calling OnSlideChange.
 */
package com.synelio.common.custom_widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A thin page bar under a pager: the thumb shows which of the pages is current; dragging or
 * tapping along the bar picks a page and reports it to {@link OnSlideChange}. Linked to a pager
 * by {@link #setViewPagerInternal}, it follows the pager's page changes.
 */
public class SlideBarView extends View {

    /**
     * Page count. Zero or less means nothing is drawn and touches are ignored.
     */
    private int mTotalPage;
    private int mCurrPage;
    private OnSlideChange mOnSlideChange;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnSlideChange {
        void onSlideChange(int page);
    }

    public SlideBarView(Context context) {
        this(context, null);
    }

    public SlideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalPage(int totalPage) {
        mTotalPage = totalPage;
        invalidate();
    }

    public void setCurrPage(int currPage) {
        mCurrPage = currPage;
        invalidate();
    }

    public void setOnSlideChange(OnSlideChange listener) {
        mOnSlideChange = listener;
    }

    /**
     * Only listens for page changes. It neither reads the pager's current page nor its page count,
     * so setTotalPage and setCurrPage are still needed for the first state.
     */
    public void setViewPagerInternal(CustomViewPagerInternal pager) {
        pager.addOnPageChangeListener(new CustomViewPagerInternal.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrPage(position);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent's spec. The height asks for 16dp, which resolveSize caps at
        // the parent's limit or replaces with an exact height.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (16 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTotalPage <= 0) {
            return;
        }
        float cy = getHeight() / 2f;
        // Width of one page's segment. For example, with 5 pages at 500px wide each page gets
        // 100px, and page 2 is drawn from 200 to 300.
        float thumb = getWidth() / (float) mTotalPage;
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.parseColor("#d5d7dc"));
        canvas.drawLine(0, cy, getWidth(), cy, mPaint);
        mPaint.setColor(Color.parseColor("#587cf3"));
        canvas.drawLine(thumb * mCurrPage, cy, thumb * (mCurrPage + 1), cy, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false so the touch passes on when there are no pages or the bar has not been
        // laid out, which also avoids dividing by a zero width.
        if (mTotalPage <= 0 || getWidth() == 0) {
            return false;
        }
        // Same proportional mapping as drawing: with 5 pages at 500px, x = 260 gives 2.6, which
        // becomes page 2. The clamp keeps drags past either end on the first or last page.
        int page = (int) (event.getX() / getWidth() * mTotalPage);
        page = Math.max(0, Math.min(mTotalPage - 1, page));
        // Touching the current page, or staying on it while dragging, does not call the listener
        // again.
        if (page != mCurrPage) {
            setCurrPage(page);
            if (mOnSlideChange != null) {
                mOnSlideChange.onSlideChange(page);
            }
        }
        return true;
    }
}
