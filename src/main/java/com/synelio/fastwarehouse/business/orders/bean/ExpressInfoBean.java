/*
 * Maps one carrier brand and its branch outlets from the branch-info answer. A brand carries its
 * id, display name and icon address, plus a list of outlets. Each outlet, BranchInfoListBean,
 * holds its own name, code and address split into province, city, county and town. The outlet adds
 * a selection flag that only the app sets.
 */
package com.synelio.fastwarehouse.business.orders.bean;

import java.util.List;

/**
 * 描述：快递品牌及其网点（expressSheet/getBranchInfo 的一项）
 */
public class ExpressInfoBean {

    /**
     * The brand id is the key for the brand, while the name is the text shown for it.
     */
    private String transportBrandId;
    private String transportBrandName;
    /**
     * This is a URL string for the brand icon, stored as given.
     */
    private String transportBrandIconUrl;
    /**
     * It stays null until set, so callers must check before iterating.
     */
    private List<BranchInfoListBean> branchInfoList;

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

    public List<BranchInfoListBean> getBranchInfoList() {
        return branchInfoList;
    }

    public void setBranchInfoList(List<BranchInfoListBean> branchInfoList) {
        this.branchInfoList = branchInfoList;
    }

    /**
     * Static nested class, so fastjson can build it without an ExpressInfoBean instance.
     */
    public static class BranchInfoListBean {
        private String branchName;
        /**
         * The branch code is an identifier, while branchName is the text shown.
         */
        private String branchCode;
        /**
         * The address is kept as one string next to the separate region parts, and no code here
         * keeps the two in step.
         */
        private String address;
        private String province;
        private String city;
        private String county;
        /**
         * Town is the finest region level, below county.
         */
        private String town;
        //本地选中状态
        private boolean select;

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getBranchCode() {
            return branchCode;
        }

        public void setBranchCode(String branchCode) {
            this.branchCode = branchCode;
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

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * The flag defaults to false for each parsed outlet; how many outlets may be selected at
         * once depends on the caller.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
