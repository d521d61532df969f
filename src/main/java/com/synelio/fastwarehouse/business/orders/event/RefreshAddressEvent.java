/*
 * Event carrying one order list item, set in the constructor and replaceable through the setter.
 * The item is held by reference, so the poster and the receivers share the same object.
 */
package com.synelio.fastwarehouse.business.orders.event;

import com.synelio.fastwarehouse.business.orders.bean.OrderBean;

/**
 * 描述：刷新编辑收货地址Event
 */
public class RefreshAddressEvent {
    private OrderBean.ListBean orderDetailBean;


    public RefreshAddressEvent(OrderBean.ListBean orderDetailBean) {
        this.orderDetailBean = orderDetailBean;
    }

    public OrderBean.ListBean getOrderDetailBean() {
        return orderDetailBean;
    }

    public void setOrderDetailBean(OrderBean.ListBean orderDetailBean) {
        this.orderDetailBean = orderDetailBean;
    }
}
