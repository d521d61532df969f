/*
 * Holds one transport brand's entry from the express sheet details response, which
 * BillDetailsFragment parses from JSON with fastjson. The brand's branches are nested as
 * BranchInfoListBean objects. Both classes are plain mutable beans. AccountDetailsAdapter reads
 * the brand icon URL, name and branch list, and BrandDetailsAdapter reads each branch's name and
 * quantities.
 */
package com.synelio.fastwarehouse.business.express_account.bean;

import java.io.Serializable;
import java.util.List;

public class AccountDetailsResponseBean implements Serializable {

    private String transportBrandIconUrl;
    private String transportBrandId;
    private String transportBrandName;
    /**
     * Stays null if the response omits it, and is handed as is to BrandDetailsAdapter.
     */
    private List<BranchInfoListBean> branchInfoList;

    public String getTransportBrandIconUrl() {
        return transportBrandIconUrl;
    }

    public void setTransportBrandIconUrl(String transportBrandIconUrl) {
        this.transportBrandIconUrl = transportBrandIconUrl;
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

    public List<BranchInfoListBean> getBranchInfoList() {
        return branchInfoList;
    }

    public void setBranchInfoList(List<BranchInfoListBean> branchInfoList) {
        this.branchInfoList = branchInfoList;
    }

    /**
     * Declared static, so it can be created without an enclosing AccountDetailsResponseBean
     * instance when the nested JSON array is parsed. It is Serializable like its outer class.
     */
    public static class BranchInfoListBean implements Serializable {

        /**
         * The quantities are kept as the strings received, and BrandDetailsAdapter shows them as
         * text without parsing them into numbers.
         */
        private String allocatedQuantity;
        private String branchCode;
        private String branchName;
        private String cancelQuantity;
        private String quantity;

        public String getAllocatedQuantity() {
            return allocatedQuantity;
        }

        public void setAllocatedQuantity(String allocatedQuantity) {
            this.allocatedQuantity = allocatedQuantity;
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

        public String getCancelQuantity() {
            return cancelQuantity;
        }

        public void setCancelQuantity(String cancelQuantity) {
            this.cancelQuantity = cancelQuantity;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }
}
