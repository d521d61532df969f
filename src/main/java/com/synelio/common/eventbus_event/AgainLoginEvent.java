/*
 * Holds a single message string, given at construction and returned by getMsg.
 */
package com.synelio.common.eventbus_event;

public class AgainLoginEvent {
    private String msg;

    public AgainLoginEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
