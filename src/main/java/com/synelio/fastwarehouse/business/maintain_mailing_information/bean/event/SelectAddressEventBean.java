/*
 * Event payload wrapping one AddressInfoBean; the constructor sets it and the public setter can
 * replace it, so the held reference may change after construction or be null.
 */
package com.synelio.fastwarehouse.business.maintain_mailing_information.bean.event;

import com.synelio.fastwarehouse.business.maintain_mailing_information.bean.AddressInfoBean;

public class SelectAddressEventBean {
    private AddressInfoBean addressInfoBean;

    public SelectAddressEventBean(AddressInfoBean addressInfoBean) {
        this.addressInfoBean = addressInfoBean;
    }

    public AddressInfoBean getAddressInfoBean() {
        return addressInfoBean;
    }

    public void setAddressInfoBean(AddressInfoBean addressInfoBean) {
        this.addressInfoBean = addressInfoBean;
    }
}
