package com.synelio.fastwarehouse.business.login.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 倒计时按钮: after startTimer() or a tap it counts down (text "textAfter(Ns)", not clickable);
 * at the end it shows textBefore and can be tapped again. The end time survives a recreation of
 * the page through onCreate(Bundle).
 */
public class TimeButton extends TextView implements View.OnClickListener {
    private static long sEndTime;

    private long length = 60 * 1000;
    private String textAfter = "";
    private String textBefore = "";
    private OnClickListener mOnClickListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (show()) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /** Shows the remaining seconds, or textBefore at the end; true while counting. */
    private boolean show() {
        long left = sEndTime - SystemClock.elapsedRealtime();
        setEnabled(left <= 0);
        setText(left <= 0 ? textBefore : textAfter + "(" + ((left + 999) / 1000) + "s)");
        return left > 0;
    }

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
        startTimer();
    }

    /** 开始倒计时 */
    public void startTimer() {
        sEndTime = SystemClock.elapsedRealtime() + length;
        mHandler.removeCallbacks(mTick);
        mTick.run();
    }

    /** Goes on with a countdown that was running when the page was recreated. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && sEndTime > SystemClock.elapsedRealtime()) {
            mHandler.removeCallbacks(mTick);
            mTick.run();
        }
    }

    public void onDestroy() {
        mHandler.removeCallbacks(mTick);
    }

    public void setColor(int color) {
        setTextColor(color);
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        show();
        return this;
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        show();
        return this;
    }

    public TimeButton setLength(long length) {
        this.length = length;
        return this;
    }
}
