/*
 * Carries one message string given at construction and returned unchanged by getMsg.
 */
package com.synelio.fastwarehouse.business.print.EventBus;

public class PrintRefreshEvent {

    String msg;

    public PrintRefreshEvent(String s) {
        msg=s;
    }

    public String getMsg() {
        return msg;
    }


}
