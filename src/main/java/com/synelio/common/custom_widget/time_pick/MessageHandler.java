/*
 * Turns LoopView signals into view work on the thread that created the handler: redraw, smooth
 * scroll or item selected. The timer task posts here, so invalidate and the follow-up steps run
 * off the timer thread.
 */
package com.synelio.common.custom_widget.time_pick;

import android.os.Handler;
import android.os.Message;

/**
 * Loop滚动 视图信息处理器
 */
final class MessageHandler extends Handler {
    /** 定时刷新视图信号 */
    static final int WHAT_INVALIDATE_LOOP_VIEW = 1000;
    /** 平滑滚动信号 */
    static final int WHAT_SMOOTH_SCROLL = 2000;
    /** 条目被选中信号 */
    static final int WHAT_ITEM_SELECTED = 3000;
    final LoopView loopView;

    /**
     * @param loopView Loop滚动视图
     */
    MessageHandler(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == WHAT_INVALIDATE_LOOP_VIEW) {
            loopView.invalidate();
        }
        // The codes are distinct, so each message triggers at most one action.
        if (message.what == WHAT_SMOOTH_SCROLL) {
            LoopView.smoothScroll(loopView);
        } else if (message.what == WHAT_ITEM_SELECTED) {
            loopView.onItemSelected();
        }
        super.handleMessage(message);
    }
}
