/*
 * Bundles a set of selected positions with a list of FilterBean items. Both collections are kept
 * by reference, so a receiver sees any later change the sender makes to either one.
 */
package com.synelio.common.eventbus_event;

import com.synelio.common.bean.filter.FilterBean;

import java.util.List;
import java.util.Set;

public class DrawerMultipleCompleteEvent {
    /**
     * Integer indices; as a Set it holds each position at most once, and nothing here checks that
     * the indices fall within the list's size.
     */
    private Set<Integer> selectedPositionSet;
    private List<FilterBean> list;

    public DrawerMultipleCompleteEvent(Set<Integer> selectedPositionSet, List<FilterBean> list) {
        this.selectedPositionSet = selectedPositionSet;
        this.list = list;
    }

    public Set<Integer> getSelectedPositionSet() {
        return selectedPositionSet;
    }

    public void setSelectedPositionSet(Set<Integer> selectedPositionSet) {
        this.selectedPositionSet = selectedPositionSet;
    }

    public List<FilterBean> getList() {
        return list;
    }

    public void setList(List<FilterBean> list) {
        this.list = list;
    }
}
