/*
 * Holds one message string, set by the constructor and read through getMsg.
 */
package com.synelio.common.eventbus_event;

public class F2FInviteEvent {
    private String msg;

    public F2FInviteEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
