package com.synelio.common.eventbus_event;

public class RefreshAddressEnterEvent {
    private String msg;

    public RefreshAddressEnterEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
