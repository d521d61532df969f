package com.synelio.common.eventbus_event;

public class PauseLoginEvent {
    private String msg;

    public PauseLoginEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
