/*
 * Wraps one WeightResultBean so it can be posted as an event. The reference is stored and returned
 * unchanged.
 */
package com.synelio.common.eventbus_event;

import com.synelio.common.bean.bluetooth.WeightResultBean;

public class ElectronicWeightResultEvent {

    /**
     * setWeightResultBean replaces the whole reference and makes no copy.
     */
    private WeightResultBean weightResultBean;

    public ElectronicWeightResultEvent(WeightResultBean weightResultBean) {
        this.weightResultBean = weightResultBean;
    }

    public WeightResultBean getWeightResultBean() {
        return weightResultBean;
    }

    public void setWeightResultBean(WeightResultBean weightResultBean) {
        this.weightResultBean = weightResultBean;
    }
}
