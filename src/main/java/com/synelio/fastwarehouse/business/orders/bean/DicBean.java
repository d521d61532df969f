/*
 * Serializable holder of dictionary data: five lists of key strings, a string-to-string map and a
 * FilterRequestBean, each exposed through a plain getter and setter. Getters return the stored
 * references, so callers that modify a returned list or map change the bean itself.
 */
package com.synelio.fastwarehouse.business.orders.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：字典
 */
public class DicBean implements Serializable {


    /**
     * Every field stays null until its setter runs, so readers must check for null before
     * iterating.
     */
    private List<String> batchId;
    private List<String> failReasonKey;
    private List<String> shippingNameKey;
    private List<String> statusKey;
    private List<String> timeTypeKey;
    private HashMap<String, String> map;
    /**
     * Java serialization of this bean fails unless this FilterRequestBean and the list instances
     * stored here are serializable too.
     */
    private FilterRequestBean filterRequestBean;

    public FilterRequestBean getFilterRequestBean() {
        return filterRequestBean;
    }

    public void setFilterRequestBean(FilterRequestBean filterRequestBean) {
        this.filterRequestBean = filterRequestBean;
    }

    public List<String> getBatchId() {
        return batchId;
    }

    public void setBatchId(List<String> batchId) {
        this.batchId = batchId;
    }

    public List<String> getFailReasonKey() {
        return failReasonKey;
    }

    public void setFailReasonKey(List<String> failReasonKey) {
        this.failReasonKey = failReasonKey;
    }

    public List<String> getShippingNameKey() {
        return shippingNameKey;
    }

    public void setShippingNameKey(List<String> shippingNameKey) {
        this.shippingNameKey = shippingNameKey;
    }

    public List<String> getStatusKey() {
        return statusKey;
    }

    public void setStatusKey(List<String> statusKey) {
        this.statusKey = statusKey;
    }

    public List<String> getTimeTypeKey() {
        return timeTypeKey;
    }

    public void setTimeTypeKey(List<String> timeTypeKey) {
        this.timeTypeKey = timeTypeKey;
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }


}
