/*
 * Carries one scan status string set in the constructor and returned by getStatus.
 */
package com.synelio.fastwarehouse.business.print.EventBus;

public class PrinterScanResultEvent {

    String status;

    public PrinterScanResultEvent(String s) {
        status=s;
    }

    public String getStatus() {
        return status;
    }


}
