/*
 * Wraps one message string given to the constructor and exposed only through getMsg.
 */
package com.synelio.common.eventbus_event;

public class MessageCenterRouterEvent {
    private String msg;

    public MessageCenterRouterEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
