/*
 * Plain holder of one rule: the rule id, the carrier's id, name and icon URL, the branch code and
 * name, and a list of province names. It is Serializable, so it can be written with Java
 * serialization. That only works when the list assigned to provinceList is itself serializable.
 */
package com.synelio.fastwarehouse.business.express_rule.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One allocation rule of bxzwarehouse/transportRule/getAllTransportRule: a carrier branch and the
 * receiving provinces it serves (the default rule, listed first, has none).
 */
public class ExpressRuleResponseBean implements Serializable {

    private String transportRuleId;
    private String transportBrandId;
    private String transportBrandName;
    private String transportBrandIconUrl;
    private String branchCode;
    private String branchName;
    /**
     * May be null or empty; the getter returns the same list instance, so changes to it show in
     * the bean.
     */
    private List<String> provinceList;

    public String getTransportRuleId() {
        return transportRuleId;
    }

    public void setTransportRuleId(String transportRuleId) {
        this.transportRuleId = transportRuleId;
    }

    public String getTransportBrandId() {
        return transportBrandId;
    }

    public void setTransportBrandId(String transportBrandId) {
        this.transportBrandId = transportBrandId;
    }

    public String getTransportBrandName() {
        return transportBrandName;
    }

    public void setTransportBrandName(String transportBrandName) {
        this.transportBrandName = transportBrandName;
    }

    public String getTransportBrandIconUrl() {
        return transportBrandIconUrl;
    }

    public void setTransportBrandIconUrl(String transportBrandIconUrl) {
        this.transportBrandIconUrl = transportBrandIconUrl;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public List<String> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<String> provinceList) {
        this.provinceList = provinceList;
    }
}
