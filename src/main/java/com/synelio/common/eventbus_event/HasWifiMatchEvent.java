/*
 * Holds a single message string, fixed at construction and returned unchanged by getMsg.
 */
package com.synelio.common.eventbus_event;

public class HasWifiMatchEvent {
    private String msg;

    public HasWifiMatchEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
