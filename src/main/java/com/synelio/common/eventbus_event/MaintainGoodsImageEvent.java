/*
 * Wraps a single message string passed at construction and returned unchanged by getMsg.
 */
package com.synelio.common.eventbus_event;

public class MaintainGoodsImageEvent {
    private String msg;

    public MaintainGoodsImageEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
