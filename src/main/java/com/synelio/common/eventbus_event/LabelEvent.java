/*
 * Carries a list of LookSignBean.ListBean items that is fixed at construction, with a getter but
 * no setter.
 */
package com.synelio.common.eventbus_event;

import com.synelio.common.bean.basesign.LookSignBean;

import java.util.List;

public class LabelEvent {
    // eventbus 用于返回选择的条目

    List<LookSignBean.ListBean> selectList;

    /**
     * The list is kept by reference, so edits made to it after posting show through getSelectList.
     */
    public LabelEvent(List<LookSignBean.ListBean> selectList) {
        this.selectList = selectList;
    }

    public List<LookSignBean.ListBean> getSelectList() {
        return selectList;
    }
}
