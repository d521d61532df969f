/*
 * Carries a single message string set at construction; getMsg returns it as given.
 */
package com.synelio.common.eventbus_event;

public class DisConnectingWeightEvent {
    private String msg;

    public DisConnectingWeightEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
