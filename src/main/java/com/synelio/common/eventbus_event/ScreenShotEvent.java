package com.synelio.common.eventbus_event;

public class ScreenShotEvent {
    private String msg;

    public ScreenShotEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
