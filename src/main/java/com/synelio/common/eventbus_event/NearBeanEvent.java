/*
 * Wraps one NearAddressBean. The constructor and setter store the reference, and getAddress
 * returns it as is, null included.
 */
package com.synelio.common.eventbus_event;

import com.synelio.common.bean.map.NearAddressBean;

public class NearBeanEvent {

    private NearAddressBean address;

    public NearAddressBean getAddress() {
        return address;
    }

    public void setAddress(NearAddressBean address) {
        this.address = address;
    }

    public NearBeanEvent(NearAddressBean address) {
        this.address = address;
    }
}
