/*
 * Holds one string, stored in mac and exposed through getMsg and setMsg.
 */
package com.synelio.common.eventbus_event;

public class ConnectPrinterEvent {
    private String mac;

    public ConnectPrinterEvent(String mac) {
        this.mac = mac;
    }

    /**
     * Returns the mac field.
     */
    public String getMsg() {
        return mac;
    }

    public void setMsg(String msg) {
        this.mac = msg;
    }
}
