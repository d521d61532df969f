/*
 * Wraps one message string given to the constructor; nothing changes it after that.
 */
package com.synelio.common.eventbus_event;

public class HasWifiMatchHorEvent {
    private String msg;

    public HasWifiMatchHorEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
