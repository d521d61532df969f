/*
 * Holds one stored mailing address: recipient name and mobile, province, city, county and street
 * line, a default flag, the owning user id, the address id, and create and update times. Each
 * field is reached through a plain getter and setter pair that stores or returns the value
 * unchanged, with no checks. Every field is a String or a primitive, so implementing Serializable
 * needs no other type to be serializable.
 */
package com.synelio.fastwarehouse.business.maintain_mailing_information.bean;

import java.io.Serializable;

public class AddressInfoBean implements Serializable {
    /**
     * A String, like in AddAddressRequestBean, so a leading zero survives.
     */
    private String shipMobile;
    /**
     * An int flag, as in AddAddressRequestBean; this class puts no range on it and leaves it 0
     * until set.
     */
    private int isDefault;
    private String address;
    private String province;
    private String city;
    /**
     * Like updateTime, a long with no unit fixed here; it stays 0 unless the setter is called.
     */
    private long createTime;
    private String county;
    private long updateTime;
    private String shipName;
    /**
     * userId and the two times have no field in AddAddressRequestBean, while the other field names
     * match it.
     */
    private int userId;
    private String addressId;

    public void setShipMobile(String shipMobile) {
        this.shipMobile = shipMobile;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getShipMobile() {
        return shipMobile;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCounty() {
        return county;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getShipName() {
        return shipName;
    }

    public int getUserId() {
        return userId;
    }

    public String getAddressId() {
        return addressId;
    }
}
