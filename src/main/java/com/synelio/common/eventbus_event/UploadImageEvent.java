package com.synelio.common.eventbus_event;

public class UploadImageEvent {
    private String msg;

    public UploadImageEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
