/*
 * Carries one message string given at construction, with no setter to change it.
 */
package com.synelio.common.eventbus_event;

public class DisConnectedEvent {
    private String msg;

    public DisConnectedEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
