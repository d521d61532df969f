/*
 * Carries a push as two strings, type and msg; msg stays raw text, so any structure inside it must
 * be parsed by the reader.
 */
package com.synelio.common.bean.register;

import java.io.Serializable;

public class PushReceiverBean implements Serializable {
    private String type;
    private String msg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
