/*
 * Maps one page of the order list answer: a total count and the orders on this page. It also holds
 * two counters kept as strings. ListBean is one order row with receiver, address, carrier,
 * waybill, quantity, status, exception and channel fields, plus a selection flag that only the app
 * sets. Only ListBean is Serializable, so a single order can be passed on, but the page wrapper
 * cannot.
 */
package com.synelio.fastwarehouse.business.orders.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：订单列表（tbOrder/show 与 tbOrder/failOrder 的 data）
 */
public class OrderBean {

    /**
     * Total is the overall number of matching orders and may exceed list.size(); comparing the two
     * tells whether more pages remain.
     */
    private int total;
    /**
     * It is null when the answer carries no list, and empty when no order matched.
     */
    private List<ListBean> list;
    /**
     * Both counters are strings, so callers parse them before any arithmetic, and a missing value
     * stays null.
     */
    private String failCount;
    /**
     * The name is spelled requirCount, and the JSON key must match this spelling for fastjson to
     * fill it.
     */
    private String requirCount;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getFailCount() {
        return failCount;
    }

    public void setFailCount(String failCount) {
        this.failCount = failCount;
    }

    public String getRequirCount() {
        return requirCount;
    }

    public void setRequirCount(String requirCount) {
        this.requirCount = requirCount;
    }

    /**
     * Static and Serializable, so a row can be put in an Intent or Bundle without its enclosing
     * page.
     */
    public static class ListBean implements Serializable {
        /**
         * orderId is the key to use when acting on a single order.
         */
        private String orderId;
        private String receiverName;
        private String receiverMobile;
        private String address;
        /**
         * The shipping carrier name and its waybill code are separate; shippingCode stays null
         * until a waybill exists.
         */
        private String shipping;
        private String shippingCode;
        /**
         * logoUrl is an image address string, loaded by whoever displays the row.
         */
        private String logoUrl;
        /**
         * The quantity is kept as text, so "2" must be parsed before it is counted.
         */
        private String qty;
        /**
         * shipInfo is free text shown as received.
         */
        private String shipInfo;
        private String remark;
        /**
         * The status is a string code and is compared as a string, not as a number.
         */
        private String status;
        /**
         * The exception reason and the exception point name describe a failed order and may be
         * null for normal orders.
         */
        private String expReason;
        private String expPointName;
        /**
         * The channel string says where the order came from.
         */
        private String orderChannel;
        /**
         * It is already formatted, so it is shown as is and not parsed back into a date.
         */
        private String createTimeStr;
        //本地选中状态
        private boolean select;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverMobile() {
            return receiverMobile;
        }

        public void setReceiverMobile(String receiverMobile) {
            this.receiverMobile = receiverMobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getShipping() {
            return shipping;
        }

        public void setShipping(String shipping) {
            this.shipping = shipping;
        }

        public String getShippingCode() {
            return shippingCode;
        }

        public void setShippingCode(String shippingCode) {
            this.shippingCode = shippingCode;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getShipInfo() {
            return shipInfo;
        }

        public void setShipInfo(String shipInfo) {
            this.shipInfo = shipInfo;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getExpReason() {
            return expReason;
        }

        public void setExpReason(String expReason) {
            this.expReason = expReason;
        }

        public String getExpPointName() {
            return expPointName;
        }

        public void setExpPointName(String expPointName) {
            this.expPointName = expPointName;
        }

        public String getOrderChannel() {
            return orderChannel;
        }

        public void setOrderChannel(String orderChannel) {
            this.orderChannel = orderChannel;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * Selection is not part of the server data and defaults to false when the row is parsed.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
