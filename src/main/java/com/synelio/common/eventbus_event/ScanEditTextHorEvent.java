package com.synelio.common.eventbus_event;

public class ScanEditTextHorEvent {
    private String msg;

    public ScanEditTextHorEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
