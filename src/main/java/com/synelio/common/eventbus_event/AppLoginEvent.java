/*
 * Carries one message string from the constructor to whoever calls getMsg.
 */
package com.synelio.common.eventbus_event;

public class AppLoginEvent {
    private String msg;

    public AppLoginEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
