package com.synelio.fastwarehouse.business.maintain_mailing_information.bean;

public class AddAddressRequestBean {
    public int isDefault;
    public String address;
    public String city;
    public String county;
    public String province;
    /**
     * Unlike AddressInfoBean, the mobile number is a String here, so leading zeros survive.
     */
    public String shipMobile;
    public String shipName;
    public String addressId;
}
