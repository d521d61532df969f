package com.synelio.common.eventbus_event;

public class OperationResumeEvent {
    private String msg;

    public OperationResumeEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
