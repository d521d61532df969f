/*
 * Serializable holder for a single string field, tn, read and written through its getter and
 * setter.
 */
package com.synelio.common.bean;

import java.io.Serializable;

/**
 * 银联支付流水
 */
public class BankBean implements Serializable {
    private String tn;

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }
}
