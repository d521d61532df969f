/*
 * Moves a fling on SingleChooseLoopView forward by one step each time a timer runs it. The speed
 * drops by 20 per step. The task writes the view's totalScrollY directly and sends message 1000 to
 * the view's handler after each step. Once the speed is within 20 of zero, it calls cancelFuture
 * and sends 2000 instead. When the view does not loop, the scroll is held between the first and
 * last item.
 */
package com.synelio.common.custom_widget.time_pick.single_choose_pick;

import java.util.TimerTask;

final class InertiaTimerTask extends TimerTask {
    final SingleChooseLoopView loopView;
    final float velocityY;
    /**
     * Sentinel meaning the speed is not set yet; the first run replaces it with velocityY capped
     * at ±1500.
     */
    float flingVelocity = 0x7fffffff;//未赋值标记

    InertiaTimerTask(SingleChooseLoopView loopview, float velocityY) {
        super();
        this.loopView = loopview;
        this.velocityY = velocityY;
    }

    @Override
    public final void run() {

        if (flingVelocity == 0x7fffffff) {
            if (Math.abs(velocityY) > 1500) {
                if (velocityY>0.0f) {
                    flingVelocity = 1500;
                }else {
                    flingVelocity = -1500;
                }
            }else {
                flingVelocity = velocityY;
            }
        }
        if (Math.abs(flingVelocity) >= 0f && Math.abs(flingVelocity) <= 20f) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // Speed times 10/1000, truncated: a speed of 1500 moves 15, and any speed below 100 moves
        // 0.
        int dy = (int) (flingVelocity * 10 / 1000);
        loopView.totalScrollY -= dy;
        if(!loopView.isLoop ){
            float itemHeight = loopView.lineSpacingMultiplier * loopView.maxTextHeight;
            if(loopView.totalScrollY <= (int) ((-loopView.initPosition) * itemHeight)){
                // After clamping, the 40 drops to 20 below, so the next run stops the fling.
                flingVelocity = 40;
                loopView.totalScrollY = (int) ((-loopView.initPosition) * itemHeight);
            } else if(loopView.totalScrollY >= (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemHeight)) {
                loopView.totalScrollY = (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemHeight);
                flingVelocity = -40;
            }
        }

        if (flingVelocity < 0f) {
            flingVelocity += 20f;
        } else {
            flingVelocity -= 20f;
        }
        loopView.handler.sendEmptyMessage(1000);
    }

}
