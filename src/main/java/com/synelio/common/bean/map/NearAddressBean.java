/*
 * Holds one place as a name, an address line and separate province, city and county strings, each
 * null until its setter runs.
 */
package com.synelio.common.bean.map;

import java.io.Serializable;

/**
 * A place near the searched text, as picked in MapActivity and handed back under "address_bean".
 */
public class NearAddressBean implements Serializable {

    /**
     * No setter checks or derives anything, so the address line and the three region fields must
     * be kept consistent by whoever fills them.
     */
    private String name;
    private String address;
    private String province;
    private String city;
    private String county;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
