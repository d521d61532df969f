/*
 * Stores one message string in a package-private field with no getter, so only classes in this
 * package can read it.
 */
package com.synelio.common.eventbus_event;

/**
 * 分享前在web页面点击了返回，通知停止分享
 */

public class WebViewBackEvent {
    String msg;

    //eventbus
    public WebViewBackEvent(String msg) {
        this.msg = msg;
    }
}
