/*
 * Holds one message string, set once in the constructor and returned by getMsg.
 */
package com.synelio.common.eventbus_event;

public class ConnectWeighEvent {
    private String msg;

    public ConnectWeighEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
