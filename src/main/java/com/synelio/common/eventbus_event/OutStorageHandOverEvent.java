package com.synelio.common.eventbus_event;

public class OutStorageHandOverEvent {
    private String msg;

    public OutStorageHandOverEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
