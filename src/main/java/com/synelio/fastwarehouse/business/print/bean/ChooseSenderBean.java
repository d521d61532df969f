/*
 * Maps one sender address: name, mobile, street address split into province, city and county, a
 * default marker, and a selection flag that only the app sets. It is Serializable so a chosen
 * sender can be passed between screens.
 */
package com.synelio.fastwarehouse.business.print.bean;

import java.io.Serializable;

/**
 * A sender address from bxzwarehouse/address/findByUserId. isDefault "0" means not the default.
 */
public class ChooseSenderBean implements Serializable {
    /**
     * The name and mobile are the sender's contact, kept separate from the address.
     */
    private String shipName;
    private String shipMobile;
    /**
     * The street address sits next to the region parts, and nothing here combines them.
     */
    private String address;
    private String province;
    private String city;
    private String county;
    /**
     * The default marker is a string, so it must be compared with equals rather than read as a
     * boolean.
     */
    private String isDefault;
    /**
     * Selection starts false for each parsed sender, and the screen that shows the list decides
     * which one is chosen.
     */
    private boolean select;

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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
