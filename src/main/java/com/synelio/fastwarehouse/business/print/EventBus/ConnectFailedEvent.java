/*
 * Carries one status string given at construction and returned unchanged by getStatus.
 */
package com.synelio.fastwarehouse.business.print.EventBus;

public class ConnectFailedEvent {

    String status;

    public ConnectFailedEvent(String s) {
        status=s;
    }

    public String getStatus() {
        return status;
    }


}
