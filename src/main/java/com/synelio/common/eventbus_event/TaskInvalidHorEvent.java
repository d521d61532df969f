package com.synelio.common.eventbus_event;

public class TaskInvalidHorEvent {
    private String msg;

    public TaskInvalidHorEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
