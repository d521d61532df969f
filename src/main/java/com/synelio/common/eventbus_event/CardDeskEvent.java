/*
 * Holds one message string, set in the constructor and read via getMsg.
 */
package com.synelio.common.eventbus_event;

public class CardDeskEvent {
    private String msg;

    public CardDeskEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
