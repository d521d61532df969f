package com.synelio.common.eventbus_event;

public class PayResultEvent {
    private String msg;

    public PayResultEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
