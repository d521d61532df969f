/*
 * Holds the sender shown first on the print settings screen: name, mobile and a one-string
 * address. All three fields are null until filled by the JSON mapping.
 */
package com.synelio.fastwarehouse.business.print.bean;

/**
 * Answer of bxzwarehouse/address/findFirstRecord: the sender shown first on the print settings.
 */
public class PrintSettingBean {
    private String shipName;
    private String shipMobile;
    /**
     * The address is a single string with no province, city or county split.
     */
    private String address;

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getShipMobile() {
        return shipMobile;
    }

    public void setShipMobile(String shipMobile) {
        this.shipMobile = shipMobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
