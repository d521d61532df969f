/*
 * Carries one message string, set by the constructor and read back through getMsg.
 */
package com.synelio.common.eventbus_event;

public class ACSScanEvent {
    private String msg;

    public ACSScanEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
