/*
 * Holds a single message string set at construction; getMsg hands it back unchanged.
 */
package com.synelio.common.eventbus_event;

public class MessageCenterReceivedEvent {
    private String msg;

    public MessageCenterReceivedEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
