/*
 * Pairs a string type with an untyped msg, so readers must check the runtime class of msg before
 * casting it.
 */
package com.synelio.common.bean.response;

import java.io.Serializable;

public class PushResultClass implements Serializable {
    private String type;
    private Object msg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }
}
