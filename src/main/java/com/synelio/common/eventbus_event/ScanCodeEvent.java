package com.synelio.common.eventbus_event;

public class ScanCodeEvent {
    private String msg;

    public ScanCodeEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
