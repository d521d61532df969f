/*
 * Carries one message string, set at construction and never exposed.
 */
package com.synelio.fastwarehouse.business.desk.event;

/**
 * 重新扫码
 */
public class ReScanEvent {
    private String msg;

    public ReScanEvent(String msg) {
        this.msg = msg;
    }
}
