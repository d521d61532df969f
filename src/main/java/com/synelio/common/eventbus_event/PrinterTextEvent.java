package com.synelio.common.eventbus_event;

public class PrinterTextEvent {
    private String msg;
    private int type;

    public PrinterTextEvent(String msg, int type) {
        this.msg = msg;
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }
}
