/*
 * Event carrying a list of order items, stored by reference exactly as passed to the constructor
 * or setter. Changes made to that list after posting are therefore visible to receivers.
 */
package com.synelio.fastwarehouse.business.orders.event;

import com.synelio.fastwarehouse.business.orders.bean.OrderBean;

import java.util.ArrayList;

/**
 * 描述：选中事件
 */
public class SelectEvent {
    private ArrayList<OrderBean.ListBean> selectList;



    public SelectEvent(ArrayList<OrderBean.ListBean> selectList) {
        this.selectList = selectList;
    }

    public ArrayList<OrderBean.ListBean> getSelectList() {
        return selectList;
    }

    public void setSelectList(ArrayList<OrderBean.ListBean> selectList) {
        this.selectList = selectList;
    }
}
