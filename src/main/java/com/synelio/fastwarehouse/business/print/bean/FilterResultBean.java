/*
 * Holds the filter result: how many orders are left to print, and the default sender's name,
 * mobile and address.
 */
package com.synelio.fastwarehouse.business.print.bean;

import java.io.Serializable;

/**
 * Answer of bxzwarehouse/orderPrint/beginFilter: the number of orders left to print and the
 * default sender (name, mobile, address).
 */
public class FilterResultBean implements Serializable {
    /**
     * The count is a string and must be parsed before any arithmetic, and it stays null when
     * absent.
     */
    private String orderCount;
    private String name;
    private String mobile;
    private String address;

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
