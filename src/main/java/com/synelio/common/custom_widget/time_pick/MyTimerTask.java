/*
 * Animates a LoopView toward a target item using a java.util.Timer. On its first run it turns the
 * gap between the selected item and the target into a scroll distance. Each run after that moves
 * totalScrollY by at most 10 units and asks the view's handler to redraw. Once less than one unit
 * is left, it cancels the timer and sends the smooth-scroll message.
 */
package com.synelio.common.custom_widget.time_pick;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {

    // 自定义Timer类  定时器
    float remainingDistance;
    float velocity;
    final int targetIndex;
    final Timer timer;
    final LoopView loopView;

    public void run() {
        // The constructor's initial value marks the distance as not yet computed, so the first run
        // derives it from the item gap times the row height.
        if (remainingDistance == 2.147484E09F) {
            remainingDistance = (float) (targetIndex - LoopView.getSelectItem(loopView)) * loopView.lineSpacingMultiplier * loopView.maxTextHeight;
            if (targetIndex > LoopView.getSelectItem(loopView))
                velocity = -1000F;
            else
                velocity = 1000F;
        }
        if (Math.abs(remainingDistance) < 1.0F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(MessageHandler.WHAT_SMOOTH_SCROLL);
        } else {
            // A velocity of ±1000 gives a step of ±10. For example, a remaining distance of 25
            // goes 25, 15, 5, 0, with the last move clamped to what is left.
            int step = (int) (velocity * 10F / 1000F);
            int scrollAmount = step;
            if (Math.abs(remainingDistance) < (float) Math.abs(step))
                scrollAmount = (int) -remainingDistance;
            loopView.totalScrollY = loopView.totalScrollY - scrollAmount;
            remainingDistance = scrollAmount + remainingDistance;
            loopView.handler.sendEmptyMessage(MessageHandler.WHAT_INVALIDATE_LOOP_VIEW);
        }
    }

    MyTimerTask(LoopView loopview, int index, Timer timer) {
        loopView = loopview;
        targetIndex = index;
        this.timer = timer;
        remainingDistance = 2.147484E09F;
        velocity = 0.0F;
    }
}
