/*
 * Carries a single message string, fixed at construction and exposed only through getMsg.
 */
package com.synelio.common.eventbus_event;

public class BackHorListenerEvent {
    private String msg;

    public BackHorListenerEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
