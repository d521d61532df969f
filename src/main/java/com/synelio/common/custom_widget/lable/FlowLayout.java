/*
 * Places children in rows from left to right. A new row starts when the next child would pass the
 * right padding, and there is a gap of mSpacing between children and between rows. onMeasure and
 * onLayout repeat the same wrapping rule, so the measured height matches where children end up;
 * GONE children are skipped by both. setLableData replaces all children with one label per bean
 * and wires a click callback only for clickable beans.
 */
package com.synelio.common.custom_widget.lable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.synelio.common.bean.lable.DynamicStateLableBean;

import java.util.List;

/**
 * Lays its children out left to right, wrapping to a new line when a line is full. Filled with
 * labels by {@link #setLableData}; a tap on a clickable label goes to the
 * {@link OnLableItemClickLister} with its position.
 */
public class FlowLayout extends ViewGroup {

    /** Gap between labels, px. */
    protected int mSpacing;
    private OnLableItemClickLister mOnLableItemClickLister;

    public interface OnLableItemClickLister {
        void onLableItemClick(DynamicStateLableBean dynamicStateLableBean, int position);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp is the default gap. MultipleFlowLayout can replace it per data set.
        mSpacing = dp(8);
    }

    protected int dp(int value) {
        // Rounds to the nearest pixel. For example, 8dp at density 2.75 is 22.0 + 0.5 = 22.5,
        // which truncates to 22px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A null list just leaves the layout empty. Each label keeps its own index, which becomes the
     * position passed to the listener.
     */
    public void setLableData(final List<DynamicStateLableBean> list) {
        removeAllViews();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final DynamicStateLableBean bean = list.get(i);
            final int position = i;
            CustomLableView lable = new CustomLableView(getContext());
            lable.setLableText(bean.getLableName());
            lable.setStyle(bean.getStyle());
            // Labels that are not clickable get no click listener at all.
            if (bean.isClickable()) {
                lable.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnLableItemClickLister != null) {
                            mOnLableItemClickLister.onLableItemClick(bean, position);
                        }
                    }
                });
            }
            addView(lable);
        }
    }

    public void setOnLableItemClickLister(OnLableItemClickLister listener) {
        mOnLableItemClickLister = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Row width available to children inside the padding. It is ignored when the parent sets
        // no width limit.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Wraps only when the row already holds a child (x > 0). A child wider than the whole
            // row therefore gets a row to itself instead of leaving an empty row before it. Under
            // UNSPECIFIED width everything stays on one row.
            if (x > 0 && !unbounded && x + w > maxWidth) {
                height += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            // x runs past the gap after each child. widest takes the gap back off, so the trailing
            // gap is not counted.
            x += w + mSpacing;
            widest = Math.max(widest, x - mSpacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the last row, which is never added inside the loop. With no visible children the
        // height is just the padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // Under a width limit the layout takes the full width offered. Only when unbounded does it
        // shrink to its widest row.
        int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit in local coordinates. Children start at the left padding, so this matches
        // the maxWidth check in onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same rule as measuring: wrap only after the first child of a row, so each row holds
            // at least one child.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
