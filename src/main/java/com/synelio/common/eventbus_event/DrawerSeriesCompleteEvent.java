/*
 * Pairs a list of SeriesBean with an isReset flag, so one event type serves both cases, told apart
 * by the flag.
 */
package com.synelio.common.eventbus_event;

import com.synelio.common.bean.filter.SeriesBean;

import java.util.List;

public class DrawerSeriesCompleteEvent {
    private List<SeriesBean> list;
    /**
     * The accessors follow the boolean bean pattern, isReset() and setReset(boolean), and the flag
     * is required at construction.
     */
    private boolean isReset;

    public DrawerSeriesCompleteEvent(List<SeriesBean> list, boolean isReset) {
        this.list = list;
        this.isReset = isReset;
    }

    public List<SeriesBean> getList() {
        return list;
    }

    public void setList(List<SeriesBean> list) {
        this.list = list;
    }

    public boolean isReset() {
        return isReset;
    }

    public void setReset(boolean reset) {
        isReset = reset;
    }
}
