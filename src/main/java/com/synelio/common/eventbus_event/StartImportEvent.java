package com.synelio.common.eventbus_event;

public class StartImportEvent {
    private String result;

    public StartImportEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
