/*
 * Carries a message string and an optional device name, each set only at construction and read
 * through getters.
 */
package com.synelio.common.eventbus_event;

public class ConnectWeightSuccessEvent {
    private String msg;
    private String deviceName;

    /**
     * With this constructor deviceName is never assigned, so getDeviceName returns null.
     */
    public ConnectWeightSuccessEvent(String msg) {
        this.msg = msg;
    }

    public ConnectWeightSuccessEvent(String msg, String deviceName) {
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
