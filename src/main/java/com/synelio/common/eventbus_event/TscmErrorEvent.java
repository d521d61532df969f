package com.synelio.common.eventbus_event;

public class TscmErrorEvent {
    private String msg;

    public TscmErrorEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
