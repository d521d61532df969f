package com.synelio.common.eventbus_event;

public class ScanEditTextEvent {
    private String msg;

    public ScanEditTextEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
