/*
 * Carries one selected AddressSelectionBean.ListBean as an event payload. The constructor and
 * setter store the reference as given, and getBean returns that same object, null included.
 */
package com.synelio.common.eventbus_event;

import com.synelio.common.bean.address.AddressSelectionBean;

public class AddressSelectionEvent {
    private AddressSelectionBean.ListBean bean;

    public AddressSelectionEvent(AddressSelectionBean.ListBean bean) {
        this.bean = bean;
    }

    public AddressSelectionBean.ListBean getBean() {
        return bean;
    }

    public void setBean(AddressSelectionBean.ListBean bean) {
        this.bean = bean;
    }
}
