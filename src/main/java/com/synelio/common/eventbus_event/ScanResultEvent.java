package com.synelio.common.eventbus_event;

public class ScanResultEvent {
    private String msg;

    public ScanResultEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
