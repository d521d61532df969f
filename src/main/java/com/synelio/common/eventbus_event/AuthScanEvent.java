/*
 * Wraps a single message string passed in at construction and read through getMsg.
 */
package com.synelio.common.eventbus_event;

public class AuthScanEvent {
    private String msg;

    public AuthScanEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
