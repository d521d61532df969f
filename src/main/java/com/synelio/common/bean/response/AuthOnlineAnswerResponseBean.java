/*
 * Wraps one msg string in a serializable bean; it stays null until setMsg is called.
 */
package com.synelio.common.bean.response;

import java.io.Serializable;

public class AuthOnlineAnswerResponseBean implements Serializable {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
