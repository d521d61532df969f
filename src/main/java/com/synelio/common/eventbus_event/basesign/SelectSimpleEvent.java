/*
 * Wraps one list of LookSignBean.ListBean items, set through the constructor or setList and handed
 * back as the same list object by getList.
 */
package com.synelio.common.eventbus_event.basesign;

import com.synelio.common.bean.basesign.LookSignBean;

import java.util.ArrayList;

public class SelectSimpleEvent {

    private ArrayList<LookSignBean.ListBean> mList;

    public SelectSimpleEvent(ArrayList<LookSignBean.ListBean> list) {
        mList = list;
    }

    public ArrayList<LookSignBean.ListBean> getList() {
        return mList;
    }

    public void setList(ArrayList<LookSignBean.ListBean> list) {
        mList = list;
    }
}
