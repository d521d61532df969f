/*
 * Maps one page of orders: a total count and the order rows. Each row holds id, name, mobile,
 * address and channel, plus a selection flag that only the app sets. The same shape serves both
 * the printed-order list and the order detail.
 */
package com.synelio.fastwarehouse.business.print.bean;

import java.util.List;

/**
 * A page of orders: bxzwarehouse/orderPrint/getAllPrintedOrder and getOrderDetail.
 */
public class PrintedOrderBean {
    /**
     * The total counts all matching orders, so it can exceed list.size() on a paged answer.
     */
    private int total;
    /**
     * It is null when the answer has no list and empty when nothing matched.
     */
    private List<ListBean> list;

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

    /**
     * Unlike OrderBean.ListBean, this row is not Serializable, so it cannot be put in an Intent as
     * it is.
     */
    public static class ListBean {
        /**
         * orderId is the key for acting on a row.
         */
        private String orderId;
        private String name;
        private String mobile;
        private String address;
        /**
         * The channel string says where the order came from and is shown as received.
         */
        private String orderChannel;
        /**
         * Selection starts false for each parsed row, and the app sets it when rows are ticked.
         */
        private boolean select;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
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

        public String getOrderChannel() {
            return orderChannel;
        }

        public void setOrderChannel(String orderChannel) {
            this.orderChannel = orderChannel;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
