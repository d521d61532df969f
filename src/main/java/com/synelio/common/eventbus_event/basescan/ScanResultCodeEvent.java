package com.synelio.common.eventbus_event.basescan;

public class ScanResultCodeEvent {
    private String msg;

    public ScanResultCodeEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
