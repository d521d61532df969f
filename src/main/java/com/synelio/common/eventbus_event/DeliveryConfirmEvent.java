/*
 * Wraps a single message string, set in the constructor and read through getMsg.
 */
package com.synelio.common.eventbus_event;

public class DeliveryConfirmEvent {
    private String msg;

    public DeliveryConfirmEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
