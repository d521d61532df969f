/*
 * Carries one message string, fixed by the constructor and exposed through getMsg.
 */
package com.synelio.common.eventbus_event;

public class ConnectEvent {
    private String msg;

    public ConnectEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
