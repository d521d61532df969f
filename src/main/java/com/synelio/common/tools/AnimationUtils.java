/*
 * Static helpers for two view animations: a card flip that turns a view edge-on, swaps which of
 * two child views is visible at that moment and turns it back, and a slide-out-and-back prompt on
 * a TextView. One static listener, set by setOnAnimationFinishListener, is called through the
 * caller's Handler after a flip reveals the back view.
 */
package com.synelio.common.tools;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/**
 * 描述: 动画工具
 */
public class AnimationUtils {

    /**
     * Length in ms of each half of the flip, so a full flip takes 1000 ms.
     */
    private static final int duration = 500;

    /**
     * 卡片翻动的动画效果
     *
     * @param view     正在操作的 View
     * @param mLlFront 卡片正面的 View
     * @param mRlBack  卡片背面的 View
     * @param handler  用于延迟回调动画完成监听
     * @return 动画集合
     */
    public static AnimatorSet cardTransAnims(View view, final View mLlFront, final View mRlBack, final Handler handler) {
        // A visible front turns the flip the other way: with direction -1 the first half goes from
        // 0 to 90 degrees and the second half from -90 to 0.
        int direction = 1;
        if (mLlFront.isShown()) {
            direction = -1;
        }
        // Runs after the first half, when the view is edge-on, so the swap of front and back
        // cannot be seen.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRlBack.isShown()) {
                    mRlBack.setVisibility(View.GONE);
                    mLlFront.setVisibility(View.VISIBLE);
                } else {
                    mRlBack.setVisibility(View.VISIBLE);
                    mLlFront.setVisibility(View.GONE);
                    // Only a flip to the back view reports completion, 1000 ms after the swap,
                    // that is 1500 ms after the start.
                    if (handler != null && mOnAnimationFinishListener != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mOnAnimationFinishListener.onFinish();
                            }
                        }, 1000);
                    }
                }
            }
        }, duration);

        if (direction != 1 && direction != -1) {
            direction = 1;
        }
        //给相机设置距离（避免3D效果太丑陋）
        view.setCameraDistance(16000 * view.getResources().getDisplayMetrics().density);
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator rotationY = new ObjectAnimator();
        rotationY.setDuration(duration).setPropertyName("rotationY");
        rotationY.setFloatValues(0, -90 * direction);
        ObjectAnimator _rotationY = new ObjectAnimator();
        _rotationY.setDuration(duration).setPropertyName("rotationY");
        _rotationY.setFloatValues(90 * direction, 0);
        // The second rotation waits one duration, so the halves run one after the other inside
        // playTogether.
        _rotationY.setStartDelay(duration);

        ObjectAnimator scale = new ObjectAnimator();
        scale.setDuration(duration).setPropertyName("scaleY");
        // Squeezes the view to 94% height while it turns away, then restores it in the second
        // half.
        scale.setFloatValues(1, 0.94f);
        ObjectAnimator _scale = new ObjectAnimator();
        _scale.setDuration(duration).setPropertyName("scaleY");
        _scale.setFloatValues(0.94f, 1);
        _scale.setStartDelay(duration);

        animSet.setTarget(view);
        rotationY.setTarget(view);
        _rotationY.setTarget(view);
        scale.setTarget(view);
        _scale.setTarget(view);
        // All four animators start together; their start delays set the order.
        animSet.playTogether(rotationY, _rotationY, scale, _scale);
        animSet.start();
        return animSet;
    }

    /**
     * 异常提示
     *
     * @param exceptionInfo 异常信息
     * @param tvException   异常提示 view
     */
    public static void showExceptionPrompt(final String exceptionInfo, final TextView tvException) {
        tvException.setText(exceptionInfo);
        //位移动画的初始位置
        float top = tvException.getTranslationY();
        //位移动画的移动位移
        float distance = tvException.getHeight() + top + 10;
        ObjectAnimator animatorMoveIn = ObjectAnimator.ofFloat(tvException, View.TRANSLATION_Y, top, distance);
        animatorMoveIn.setDuration(500);
        ObjectAnimator animatorMoveOut = ObjectAnimator.ofFloat(tvException, View.TRANSLATION_Y, distance, top);
        animatorMoveOut.setDuration(500);
        // The text stays out for 1000 ms, so the prompt takes 2000 ms overall.
        animatorMoveOut.setStartDelay(1000);
        //组合动画
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorMoveIn).before(animatorMoveOut);
        animatorSet.start();
    }


    /**
     * Static, so it is shared by every flip in the process and kept until it is replaced.
     */
    static OnAnimationFinishListener mOnAnimationFinishListener = null;

    /**
     * 动画状态监听
     */
    public interface OnAnimationFinishListener {
        void onFinish();
    }

    /**
     * 设置动画完成监听事件
     *
     * @param l 监听回调函数
     */
    public static void setOnAnimationFinishListener(OnAnimationFinishListener l) {
        // Passing null turns off the callback, since the flip checks for null before posting.
        mOnAnimationFinishListener = l;
    }
}
