/*
 * Wraps one message string in a serializable bean, null until setMessage is called.
 */
package com.synelio.common.bean.response;

import java.io.Serializable;

public class TCScanQrCodeBean implements Serializable {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
