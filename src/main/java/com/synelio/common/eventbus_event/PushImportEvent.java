package com.synelio.common.eventbus_event;

public class PushImportEvent {
    private String result;

    public PushImportEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
