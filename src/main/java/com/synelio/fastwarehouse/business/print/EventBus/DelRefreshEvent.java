package com.synelio.fastwarehouse.business.print.EventBus;

/**
 * Posted by FilterTermFragment after a template was deleted ("refresh").
 */
public class DelRefreshEvent {

    String msg;

    public DelRefreshEvent(String s) {
        msg = s;
    }

    public String getMsg() {
        return msg;
    }
}
