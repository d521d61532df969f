/*
 * Carries a single success flag set at construction and read back through isSuccess.
 */
package com.synelio.fastwarehouse.business.print.EventBus;

public class PrinterStatusEvent {

    boolean success;

    public PrinterStatusEvent(boolean status) {
        success = status;
    }

    public boolean isSuccess() {
        return success;
    }


}
