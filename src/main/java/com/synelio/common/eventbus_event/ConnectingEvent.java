/*
 * Holds a message string plus an optional device name, both fixed when the object is built.
 */
package com.synelio.common.eventbus_event;

public class ConnectingEvent {
    private String msg;
    private String deviceName;

    /**
     * Only the message is set here; getDeviceName then returns null.
     */
    public ConnectingEvent(String msg) {
        this.msg = msg;
    }

    public ConnectingEvent(String msg, String deviceName) {
        this.msg = msg;
        this.deviceName = deviceName;
    }

    public String getMsg() {
        return msg;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
