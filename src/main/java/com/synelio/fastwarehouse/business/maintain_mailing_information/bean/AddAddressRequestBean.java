package com.synelio.fastwarehouse.business.maintain_mailing_information.bean;

public class AddAddressRequestBean {
    public int isDefault;
    public String address;
    public String city;
    public String county;
    public String province;
    /**
     * The mobile number is a String, so leading zeros survive.
     */
    public String shipMobile;
    public String shipName;
    public String addressId;
}
