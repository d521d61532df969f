/*
 * Holds the wheel as a start index (initPosition) plus a pixel offset (totalScrollY) that drags
 * add to; getSelectedItem and onDraw both round the offset to whole rows. A main-looper Handler
 * takes message 1000 as a redraw and 2000 as a settle. onTouchEvent posts 2000 when a touch ends
 * without a fling, while a fling instead runs an InertiaTimerTask every 10 ms. settle folds the
 * rounded offset into initPosition and zeroes the offset, so the wheel snaps onto one row.
 */
package com.synelio.common.custom_widget.time_pick.single_choose_pick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * A wheel for one list of options (not cyclic by default); the item on the middle line, once the
 * wheel settles, is the selected one.
 */
public class SingleChooseLoopView extends View {

    private static final int VISIBLE_ITEMS = 7;

    final Handler handler;
    int totalScrollY;
    /**
     * False by default, so the wheel stops at both ends instead of wrapping.
     */
    boolean isLoop;
    float lineSpacingMultiplier = 2.0F;
    int maxTextHeight;
    int initPosition;
    /**
     * Holds the caller's list itself; setItems puts an empty list in place of null.
     */
    List<String> items = new ArrayList<>();

    private Timer mTimer;
    private boolean mFlinging;
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;

    public SingleChooseLoopView(Context context) {
        this(context, null);
    }

    public SingleChooseLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mCenterPaint.setTextSize(textSize);
        mCenterPaint.setColor(Color.parseColor("#2c2f32"));
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setTextSize(textSize);
        mOuterPaint.setColor(Color.parseColor("#96999e"));
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        maxTextHeight = (int) textSize;
        // Built on the main looper, so messages sent from any thread are handled on the main
        // thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1000) {
                    invalidate();
                } else if (msg.what == 2000) {
                    settle();
                }
            }
        };
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                cancelFuture();
                mFlinging = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Not clamped: the offset can run past the ends, getSelectedItem clamps the index,
                // and the next settle snaps the wheel back to the first or last item.
                totalScrollY += (int) distanceY;
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelFuture();
                // Set before the task starts, so the ACTION_UP carrying this fling does not also
                // post a settle.
                mFlinging = true;
                mTimer = new Timer();
                mTimer.schedule(new InertiaTimerTask(SingleChooseLoopView.this, velocityY), 0, 10);
                return true;
            }
        });
    }

    void cancelFuture() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private float itemHeight() {
        return lineSpacingMultiplier * maxTextHeight;
    }

    /**
     * Example: with 5 items, initPosition 3, 64 px rows and totalScrollY 200, round(3.125) = 3
     * gives 6, clamped to 4; initPosition becomes 4 and the offset 0.
     */
    private void settle() {
        mFlinging = false;
        initPosition = getSelectedItem();
        totalScrollY = 0;
        invalidate();
    }

    public void setItems(List<String> list) {
        items = list == null ? new ArrayList<String>() : list;
        // A new list always starts at its first item.
        initPosition = 0;
        totalScrollY = 0;
        invalidate();
    }

    public int getSelectedItem() {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        float itemHeight = itemHeight();
        // Rounds to the nearest row, the same row onDraw paints with the centre paint.
        int index = initPosition + (itemHeight > 0 ? Math.round(totalScrollY / itemHeight) : 0);
        if (isLoop) {
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(index, size - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
        if (size == 0) {
            return;
        }
        float itemHeight = itemHeight();
        int steps = Math.round(totalScrollY / itemHeight);
        float offset = totalScrollY - steps * itemHeight;
        float centerY = getHeight() / 2f;
        // k runs from -4 to 4, one row past the visible seven on each side; without looping, rows
        // outside the list are skipped, leaving blank space past the ends.
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int index = initPosition + steps + k;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + k * itemHeight - offset;
            canvas.drawText(items.get(index), getWidth() / 2f, y + maxTextHeight / 3f,
                    Math.abs(y - centerY) < itemHeight / 2 ? mCenterPaint : mOuterPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // The detector runs first because it calls onFling while handling ACTION_UP, and
        // mFlinging, which this check reads, is set there.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !mFlinging) {
            handler.sendEmptyMessage(2000);
        }
        return handled || super.onTouchEvent(event);
    }
}
