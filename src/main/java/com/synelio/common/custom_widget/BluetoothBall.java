/*
 * Shows a floating ball with a count that slides 60 dp to the left after three idle seconds and
 * slides back when tapped or when showAnimation is called. One Handler and one AnimationHandler
 * runnable serve as the hide timer, and every path removes the pending runnable before posting it
 * again, so at most one hide is queued. mIsVisible is set at the end of each slide and decides
 * whether a tap goes to the listener or brings the ball back.
 */
package com.synelio.common.custom_widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.tools.ConvertUtils;

public class BluetoothBall extends RelativeLayout {

    View mView = null;
    Context mContext = null;
    Handler mHandler = null;
    private AnimationHandler animationHandler;
    private RelativeLayout rlRoot;
    private TextView tvCountNumber;
    boolean mIsVisible = true;
    private onBallClickListener ballClickListener;

    public void setBallClickListener(onBallClickListener ballClickListener) {
        this.ballClickListener = ballClickListener;
    }

    public BluetoothBall(Context context) {
        super(context);
        init(context);
    }

    public BluetoothBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BluetoothBall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A no-argument Handler runs posted tasks on the looper of the thread that builds the
        // view, so the timed slide-out starts on that thread.
        mHandler = new Handler();
        mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.bluetooth_ball_layout, null);
        addView(mView);
        animationHandler = new AnimationHandler();
        rlRoot = (RelativeLayout) mView.findViewById(R.id.rl_root);
        tvCountNumber = (TextView) mView.findViewById(R.id.tv_count);
        rlRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIsVisible turns false only when the slide-out ends and true only when the
                // slide-in ends, so a tap during the slide-out still reaches the listener, and a
                // tap during a slide-in starts another slide-in.
                if (mIsVisible) {
                    if (ballClickListener != null) {
                        ballClickListener.onBallClick();
                    }
                } else {
                    //如果item不可见则恢复动画
                    animationIn();
                }
            }
        });

        //显示一次，3秒后收起，并添加动画监听
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(rlRoot, "alpha", 0f, 1f);
        // The first hide posts the shared animationHandler after a 500 ms fade-in plus 3000 ms.
        // removeCallbacks(animationHandler) can therefore cancel it.
        alphaAnim.setDuration(500);
        alphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //隐藏下方圆球和数字
                mHandler.removeCallbacks(animationHandler);
                mHandler.postDelayed(animationHandler, 3000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnim.start();
    }

    //滑回原位置显示
    private void animationIn() {
        // With a single target value the animator starts from the current translationX, so it
        // returns to 0 from any point, including mid-slide.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlRoot, "translationX", 0f);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Becoming visible restarts the three-second hide timer, so the ball slides away
                // again unless showAnimation posts the timer anew.
                mIsVisible = true;
                //显示动画完成后启动计时器
                mHandler.removeCallbacks(animationHandler);
                mHandler.postDelayed(animationHandler, 3000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    //向左滑动收起
    private void animationOut() {
        // Moves the ball 60 dp left in 300 ms; no timer is posted here, so it stays out until
        // tapped or until showAnimation is called.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlRoot, "translationX", -(ConvertUtils.dip2px(mContext, 60)));
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //收起动画完成则设置状态为false
                mIsVisible = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }

    public void setCountNumber(int number) {
        // Negative counts are shown as 0.
        if (number < 0) {
            number = 0;
        }
        tvCountNumber.setText(String.valueOf(number));
        invalidate();
    }

    //使下方圆球和数字显示三秒
    public void showAnimation() {
        // When hidden, the ball slides in and the timer starts at the end of that slide; when
        // shown, only the timer restarts, which extends the display to three seconds from now.
        if (!mIsVisible) {
            animationIn();
        } else {
            //如果item是显示的则重新启动计时器
            mHandler.removeCallbacks(animationHandler);
            mHandler.postDelayed(animationHandler, 3000);
        }
    }

    //item收起动画的任务
    class AnimationHandler implements Runnable {
        @Override
        public void run() {
            animationOut();
        }
    }

    /**
     * Called on a tap only while mIsVisible is true.
     */
    public interface onBallClickListener {
        void onBallClick();
    }
}
