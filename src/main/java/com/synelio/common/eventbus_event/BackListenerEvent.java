/*
 * Holds one message string passed to the constructor; getMsg hands it back as given.
 */
package com.synelio.common.eventbus_event;

public class BackListenerEvent {
    private String msg;

    public BackListenerEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
