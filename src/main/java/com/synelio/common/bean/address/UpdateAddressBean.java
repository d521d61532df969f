/*
 * Serializable holder for one long addressCommonUkid value, which reads as 0 until
 * setAddressCommonUkid is called.
 */
package com.synelio.common.bean.address;

import java.io.Serializable;

public class UpdateAddressBean implements Serializable{
    private long addressCommonUkid;

    public long getAddressCommonUkid() {
        return addressCommonUkid;
    }

    public void setAddressCommonUkid(long addressCommonUkid) {
        this.addressCommonUkid = addressCommonUkid;
    }
}
