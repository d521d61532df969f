/*
 * Collects the order filter the user chose: statuses, import batch ids, a time range with its time
 * type, exception reasons and carrier names. It implements Serializable, and its list fields are
 * ArrayList, which is Serializable, so the whole bean can travel as one serialisable extra. Every
 * field stays null until set.
 */
package com.synelio.fastwarehouse.business.orders.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：订单筛选条件
 */
public class FilterRequestBean implements Serializable {

    private ArrayList<String> status;
    /**
     * Despite its singular name, this holds several batch ids.
     */
    private ArrayList<String> batchId;
    /**
     * The begin and end times are kept as strings in whatever format the caller builds; the bean
     * does no parsing or range check.
     */
    private String beginTime;
    private String endTime;
    /**
     * timeType is a string code that tells which timestamp the range filters on.
     */
    private String timeType;
    /**
     * A null list and an empty list are stored as given; the bean makes no distinction between
     * them.
     */
    private ArrayList<String> expReasons;
    private ArrayList<String> shippingNames;

    public ArrayList<String> getStatus() {
        return status;
    }

    public void setStatus(ArrayList<String> status) {
        this.status = status;
    }

    public ArrayList<String> getBatchId() {
        return batchId;
    }

    public void setBatchId(ArrayList<String> batchId) {
        this.batchId = batchId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public ArrayList<String> getExpReasons() {
        return expReasons;
    }

    public void setExpReasons(ArrayList<String> expReasons) {
        this.expReasons = expReasons;
    }

    public ArrayList<String> getShippingNames() {
        return shippingNames;
    }

    public void setShippingNames(ArrayList<String> shippingNames) {
        this.shippingNames = shippingNames;
    }
}
