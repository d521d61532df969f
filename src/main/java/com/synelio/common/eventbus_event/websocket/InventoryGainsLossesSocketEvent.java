package com.synelio.common.eventbus_event.websocket;

public class InventoryGainsLossesSocketEvent {
    private String msg;

    public InventoryGainsLossesSocketEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
