/*
 * Holds one message string; it is set in the constructor and has no setter.
 */
package com.synelio.common.eventbus_event;

public class AuthIsOnlineEvent {
    private String msg;

    public AuthIsOnlineEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
