/*
 * Carries a list of AddPowerBean.ListBean items, given at construction, and an optional list of
 * names set later; the getters return the stored lists themselves.
 */
package com.synelio.common.eventbus_event.basesign;

import com.synelio.common.bean.basesign.AddPowerBean;

import java.util.ArrayList;

public class AddBackEvent {

    /**
     * Null until setNameList is called, since the constructor sets only mList.
     */
    private ArrayList<String> mNameList;

    public ArrayList<String> getNameList() {
        return mNameList;
    }

    public void setNameList(ArrayList<String> nameList) {
        mNameList = nameList;
    }

    private ArrayList<AddPowerBean.ListBean> mList;

    public AddBackEvent(ArrayList<AddPowerBean.ListBean> list) {
        mList = list;
    }

    public ArrayList<AddPowerBean.ListBean> getList() {
        return mList;
    }

    public void setList(ArrayList<AddPowerBean.ListBean> list) {
        mList = list;
    }


}
