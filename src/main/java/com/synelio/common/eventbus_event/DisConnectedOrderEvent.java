/*
 * Holds a single message string passed to the constructor and returned by getMsg.
 */
package com.synelio.common.eventbus_event;

public class DisConnectedOrderEvent {
    private String msg;

    public DisConnectedOrderEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
