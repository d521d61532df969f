/*
 * Carries a single message string from the constructor, with no way to change it later.
 */
package com.synelio.common.eventbus_event;

public class BluetoothScanResultEvent {
    private String msg;

    public BluetoothScanResultEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
