/*
 * Wraps a list of AddressInfoBean records in one data field.
 */
package com.synelio.fastwarehouse.business.maintain_mailing_information.bean;

import java.io.Serializable;
import java.util.List;

public class AllAddressInfoResponseBean implements Serializable {
    public List<AddressInfoBean> data;
}
