package com.synelio.common.eventbus_event;

public class TaskInvalidEvent {
    private String msg;

    public TaskInvalidEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
