package com.synelio.common.eventbus_event;

public class RefreshAddressSelectionEvent {
    private String msg;

    public RefreshAddressSelectionEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
