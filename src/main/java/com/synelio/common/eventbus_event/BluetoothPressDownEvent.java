/*
 * Wraps one message string, set when the object is built and read through getMsg.
 */
package com.synelio.common.eventbus_event;

public class BluetoothPressDownEvent {
    private String msg;

    public BluetoothPressDownEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
