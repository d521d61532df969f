/*
 * Runs a fling for a LoopView on a Timer. Each run moves loopView.totalScrollY by velocity * 10 /
 * 1000 pixels, truncated, pins the offset to the list ends when the view is not looping, and posts
 * a redraw to the view's handler. Once the speed falls to 20 or below, the task cancels its timer
 * and posts a smooth-scroll message so the view can finish the motion.
 */
package com.synelio.common.custom_widget.time_pick;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Loop滚动 定时器任务
 */
final class LoopTimerTask extends TimerTask {
    /**
     * Raw fling speed, read once on the first run.
     */
    final float initialVelocity;
    final LoopView loopView;
    /**
     * Cancelled by this task when the fling ends.
     */
    final Timer timer;
    /** 当前速度 */
    float velocity;

    /**
     * @param loopView        Loop滚动视图
     * @param initialVelocity 初始速度
     * @param timer           定时器
     */
    LoopTimerTask(LoopView loopView, float initialVelocity, Timer timer) {
        this.loopView = loopView;
        this.initialVelocity = initialVelocity;
        this.timer = timer;
        // 未初始化标记
        velocity = 2.147484E09F;
    }

    /**
     * Example: an initial 3000 is clamped to 2000 and moves 20 px on the first run; the next run
     * at 1980 moves 19 px, since the cast truncates.
     */
    @Override
    public final void run() {
        // 初始速度最大不超过2000
        if (velocity == 2.147484E09F) {
            // The constructor's sentinel marks the first run; the magnitude is capped at 2000 and
            // the sign kept.
            if (Math.abs(initialVelocity) > 2000f) {
                if (initialVelocity > 0)
                    velocity = 2000f;
                else
                    velocity = -2000f;
            } else {
                velocity = initialVelocity;
            }
        }
        // 速度在[0,20]时
        if (Math.abs(velocity) >= 0f && Math.abs(velocity) <= 20) {
            // At rest the whole timer is stopped, not just this task.
            timer.cancel(); // 取消定时任务
            loopView.handler.sendEmptyMessage(MessageHandler.WHAT_SMOOTH_SCROLL); // 发送信息
            return;
        }
        // 取行进的偏移量
        int offset = (int) (velocity * 10 / 1000);
        // 修正总偏移量
        loopView.totalScrollY -= offset;
        // 是否循环
        if (!loopView.isLoop) {
            // 上边界越界
            if (loopView.totalScrollY <= (int) (-loopView.positon * (loopView.scaleFactor * loopView.baseItemHeight))) {
                // 修正速度
                velocity = 40f;
                // 修正Y偏移量
                loopView.totalScrollY = (int) (-loopView.positon * (loopView.scaleFactor * loopView.baseItemHeight));
            }
            // 下边界越界
            else if (loopView.totalScrollY >= (int) ((loopView.arrayList.size() - 1 - loopView.positon) * (loopView
                    .scaleFactor * loopView.baseItemHeight))) {
                // 修正Y偏移量
                loopView.totalScrollY = (int) ((loopView.arrayList.size() - 1 - loopView.positon) *
                        (loopView.scaleFactor * loopView.baseItemHeight));
                // 修正速度
                velocity = -40f;
            }
        }
        // 修正速度
        if (velocity < 0f) {
            // Decays toward zero by 20 per run, so 2000 needs 99 runs to reach 20. A speed pinned
            // to ±40 at a list edge becomes ±20 here, so the next run stops.
            velocity += 20f;
        } else {
            velocity -= 20f;
        }
        // 发送重绘信息
        loopView.handler.sendEmptyMessage(MessageHandler.WHAT_INVALIDATE_LOOP_VIEW);
    }
}
