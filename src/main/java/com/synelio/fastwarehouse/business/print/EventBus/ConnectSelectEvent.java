package com.synelio.fastwarehouse.business.print.EventBus;

/**
 * Posted by ConnectPrinterFragment once a printer is connected ("success").
 */
public class ConnectSelectEvent {

    String status;

    public ConnectSelectEvent(String s) {
        status = s;
    }

    public String getStatus() {
        return status;
    }
}
