/*
 * Wraps a single message string passed in when built, with no setter afterwards.
 */
package com.synelio.common.eventbus_event;

public class GetLoginLinkEvent {
    private String msg;

    public GetLoginLinkEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
