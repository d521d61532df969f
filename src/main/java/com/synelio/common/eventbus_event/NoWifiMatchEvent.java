/*
 * Carries one message string, set once by the constructor and read through getMsg.
 */
package com.synelio.common.eventbus_event;

public class NoWifiMatchEvent {
    private String msg;

    public NoWifiMatchEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
