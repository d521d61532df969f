/*
 * Carries one message string, fixed in the constructor, with getMsg as its only accessor.
 */
package com.synelio.common.eventbus_event;

public class MessageCenterOpenedEvent {
    private String msg;

    public MessageCenterOpenedEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
