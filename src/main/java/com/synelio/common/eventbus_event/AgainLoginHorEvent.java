/*
 * Wraps one message string, set once in the constructor, with no setter afterwards.
 */
package com.synelio.common.eventbus_event;

public class AgainLoginHorEvent {
    private String msg;

    public AgainLoginHorEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
