/*
 * Holds one message string, set only through the constructor and read through getMsg.
 */
package com.synelio.common.eventbus_event;

/**
 * 分享结果
 */

public class ShareResultEvent {
    String msg = null;

    //eventbus
    public ShareResultEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
