/*
 * Keeps its place as a base index (positon) plus a pixel offset (totalScrollY): drags add to the
 * offset, and getCurrentItem and onDraw both turn the pair into an index by rounding the offset to
 * whole rows. When a touch ends without a fling, onTouchEvent posts a smooth-scroll message; a
 * fling instead starts a timer task every 10 ms. smoothScroll rounds the offset to a whole row,
 * redraws and posts the item-selected message, and onItemSelected hands the index to the listener.
 * setArrayList and setCurrentItem zero the offset so positon alone names the item.
 */
package com.synelio.common.custom_widget.time_pick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * A wheel of text items. The item on the middle line is the current one; dragging or flinging
 * scrolls the wheel, which then settles on an item and reports it to its {@link LoopListener}.
 * Cyclic by default (the last item is followed by the first).
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 7;

    final Handler handler;
    /** Scroll distance (px) from the item at {@link #positon}. */
    int totalScrollY;
    boolean isLoop = true;
    /** Index the scroll distance is measured from. */
    int positon;
    /** Line height as a multiple of the text height. */
    float scaleFactor = 2.0F;
    float lineSpacingMultiplier = scaleFactor;
    /** Text height (px). */
    int baseItemHeight;
    int maxTextHeight;
    /**
     * Holds the caller's list itself; setArrayList puts an empty list in place of null.
     */
    List<String> arrayList = new ArrayList<>();

    private LoopListener mListener;
    /**
     * Fling timer; cancelled and cleared on each touch down, each new fling and setCurrentItem.
     */
    private Timer mTimer;
    private boolean mFlinging;
    private final Paint mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintLine = new Paint();
    private final GestureDetector mGestureDetector;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new MessageHandler(this);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mPaintCenter.setTextSize(textSize);
        mPaintCenter.setColor(Color.parseColor("#2c2f32"));
        mPaintCenter.setTextAlign(Paint.Align.CENTER);
        mPaintOuter.setTextSize(textSize);
        mPaintOuter.setColor(Color.parseColor("#96999e"));
        mPaintOuter.setTextAlign(Paint.Align.CENTER);
        mPaintLine.setColor(Color.parseColor("#d5d7dc"));
        // Example: with 32 px text, rows are 64 px tall at scaleFactor 2.
        baseItemHeight = (int) textSize;
        maxTextHeight = baseItemHeight;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                cancelTimer();
                mFlinging = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous minus the current finger position, so dragging up adds
                // to the offset and moves toward later items.
                totalScrollY += (int) distanceY;
                if (!isLoop) {
                    float itemHeight = itemHeight();
                    // Without looping, the offset is held so the index stays within the list: with
                    // 5 items, positon 1 and 64 px rows, totalScrollY stays in [-64, 192].
                    totalScrollY = (int) Math.max(-positon * itemHeight,
                            Math.min((arrayList.size() - 1 - positon) * itemHeight, totalScrollY));
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelTimer();
                // Set before the task starts, so the ACTION_UP that carries this fling does not
                // also post a smooth-scroll message.
                mFlinging = true;
                mTimer = new Timer();
                mTimer.schedule(new LoopTimerTask(LoopView.this, velocityY, mTimer), 0, 10);
                return true;
            }
        });
    }

    private float itemHeight() {
        return scaleFactor * baseItemHeight;
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /** Index of the item on the middle line. */
    static int getSelectItem(LoopView view) {
        return view.getCurrentItem();
    }

    /** Settles the wheel on the nearest item and reports it. */
    static void smoothScroll(LoopView view) {
        view.mFlinging = false;
        float itemHeight = view.itemHeight();
        if (itemHeight > 0) {
            // Example: 64 px rows and totalScrollY 100 give round(1.56) = 2, so 128 px, two rows
            // past positon. positon itself is unchanged.
            view.totalScrollY = (int) (Math.round(view.totalScrollY / itemHeight) * itemHeight);
        }
        view.invalidate();
        view.handler.sendEmptyMessage(MessageHandler.WHAT_ITEM_SELECTED);
    }

    void onItemSelected() {
        if (mListener != null) {
            mListener.onItemSelect(getCurrentItem());
        }
    }

    public void setListener(LoopListener listener) {
        mListener = listener;
    }

    public void setArrayList(List<String> list) {
        // A position chosen before the items came in is kept until now.
        int current = arrayList.isEmpty() ? positon : getCurrentItem();
        arrayList = list == null ? new ArrayList<String>() : list;
        // Clamped to the new list; an empty list leaves positon 0, since max(0, min(c, -1)) is 0.
        positon = Math.max(0, Math.min(current, arrayList.size() - 1));
        totalScrollY = 0;
        invalidate();
    }

    public void setCurrentItem(int position) {
        cancelTimer();
        // With no items, only negatives are cut, so a position set early survives until
        // setArrayList clamps it.
        positon = arrayList.isEmpty() ? Math.max(0, position) : Math.max(0, Math.min(position, arrayList.size() - 1));
        totalScrollY = 0;
        invalidate();
    }

    /** Selects the item with this text; nothing changes when there is none. */
    public void setCurrentItem(String value) {
        int position = getItemPositon(value);
        if (position >= 0) {
            setCurrentItem(position);
        }
    }

    public int getCurrentItem() {
        int size = arrayList.size();
        if (size == 0) {
            return 0;
        }
        float itemHeight = itemHeight();
        // Example: positon 2, totalScrollY -200 and 64 px rows give round(-3.125) = -3, so index
        // -1; with 5 items and looping, ((-1 % 5) + 5) % 5 = 4, the last item, while without
        // looping it clamps to 0.
        int index = positon + (itemHeight > 0 ? Math.round(totalScrollY / itemHeight) : 0);
        if (isLoop) {
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(index, size - 1));
    }

    public String getCurrentItemValue() {
        return arrayList.isEmpty() ? null : arrayList.get(getCurrentItem());
    }

    public int getItemCount() {
        return arrayList.size();
    }

    /** Index of the item with this text, or -1. */
    public int getItemPositon(String value) {
        // Matches with equals, so the first equal string wins among duplicates.
        return arrayList.indexOf(value);
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public void setNotLoop() {
        isLoop = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows tall: 64 px rows give 448 px, which resolveSize may shrink to the parent's
        // limit.
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        int steps = Math.round(totalScrollY / itemHeight);
        // The part of the scroll within one row, between minus and plus half a row, so the item at
        // current sits within half a row of the middle line.
        float offset = totalScrollY - steps * itemHeight;
        int current = positon + steps;
        // k runs from -4 to 4, one row past the seven visible on each side, so rows sliding in at
        // the edges are drawn too.
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int index = current + k;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + k * itemHeight - offset;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? mPaintCenter : mPaintOuter;
            // Adding a third of the text height to y lowers the baseline so the text sits near the
            // row's middle.
            canvas.drawText(arrayList.get(index), getWidth() / 2f, y + baseItemHeight / 3f, paint);
        }
        // The two lines bound the middle row, half a row above and below the centre.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mPaintLine);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mPaintLine);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // The detector runs first because it calls onFling while handling ACTION_UP, and
        // mFlinging, which this check reads, is set there.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !mFlinging) {
            handler.sendEmptyMessage(MessageHandler.WHAT_SMOOTH_SCROLL);
        }
        return handled || super.onTouchEvent(event);
    }
}
