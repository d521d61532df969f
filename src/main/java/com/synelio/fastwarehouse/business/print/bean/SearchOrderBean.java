/*
 * Maps a search answer whose rows change meaning with type. With type 0, each ListBean is an order
 * with id, name, mobile, address and channel. With any other type, each row is a print batch with
 * printBatch, printTime and count. So one row class carries both shapes, and the fields of the
 * other shape stay unset.
 */
package com.synelio.fastwarehouse.business.print.bean;

import java.util.List;

/**
 * Answer of bxzwarehouse/orderPrint/searchOrder: type 0 lists orders, any other type lists print
 * batches (printBatch, count, printTime).
 */
public class SearchOrderBean {
    /**
     * Read type before the list: for example, with type 0 only the order fields are filled, and
     * with type 1 only the batch fields are.
     */
    private int type;
    /**
     * It may be null or empty when nothing matches.
     */
    private List<ListBean> list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * These order fields are filled only when type is 0.
         */
        private String orderId;
        private String name;
        private String mobile;
        private String address;
        private String orderChannel;
        /**
         * These batch fields are filled only when type is not 0.
         */
        private String printBatch;
        private String printTime;
        /**
         * count is an int, so a batch row without it reads 0, not null.
         */
        private int count;
        /**
         * Selection is not part of the answer and starts false for every row.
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

        public String getPrintBatch() {
            return printBatch;
        }

        public void setPrintBatch(String printBatch) {
            this.printBatch = printBatch;
        }

        public String getPrintTime() {
            return printTime;
        }

        public void setPrintTime(String printTime) {
            this.printTime = printTime;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
