/*
 * Carries a message string and, optionally, a device name, both set only through the constructors.
 */
package com.synelio.common.eventbus_event;

public class ConnectSuccessEvent {
    private String msg;
    private String deviceName;

    /**
     * Built this way, the device name stays null, so readers of getDeviceName must allow for that.
     */
    public ConnectSuccessEvent(String msg) {
        this.msg = msg;
    }

    public ConnectSuccessEvent(String msg, String deviceName) {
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
