package com.synelio.fastwarehouse.business.print.EventBus;

/**
 * Posted by FilterTermFragment after a template was saved: "refresh", the saved id and whether
 * it was created.
 */
public class RefreshUnPrintEvent {

    String msg;
    String id;
    boolean isCreate;

    public RefreshUnPrintEvent(String msg, String id, boolean isCreate) {
        this.msg = msg;
        this.id = id;
        this.isCreate = isCreate;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }
}
