/*
 * Wraps one message string, fixed in the constructor and exposed only through getMsg.
 */
package com.synelio.common.eventbus_event;

public class DisConnectedWeightEvent {
    private String msg;

    public DisConnectedWeightEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
