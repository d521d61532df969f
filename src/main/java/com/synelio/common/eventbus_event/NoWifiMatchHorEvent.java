/*
 * Holds a single message string passed to the constructor, with no setter to change it.
 */
package com.synelio.common.eventbus_event;

public class NoWifiMatchHorEvent {
    private String msg;

    public NoWifiMatchHorEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
