/*
 * Carries a single message string, set once in the constructor and read via getMsg.
 */
package com.synelio.common.eventbus_event;

public class LabourF2FInviteEvent {
    private String msg;

    public LabourF2FInviteEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
