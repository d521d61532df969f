/*
 * Serializable holder for a single msg string, with a getter and setter.
 */
package com.synelio.common.bean;

import java.io.Serializable;

public class PushReceiverLoginBean implements Serializable {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
