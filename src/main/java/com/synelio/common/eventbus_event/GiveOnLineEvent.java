/*
 * Carries one message string from the constructor to callers of getMsg.
 */
package com.synelio.common.eventbus_event;

public class GiveOnLineEvent {
    private String msg;

    public GiveOnLineEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
