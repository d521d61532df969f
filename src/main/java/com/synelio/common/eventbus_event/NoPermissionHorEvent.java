/*
 * Wraps a single message string given at construction; getMsg returns it unchanged.
 */
package com.synelio.common.eventbus_event;

public class NoPermissionHorEvent {
    private String msg;

    public NoPermissionHorEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
