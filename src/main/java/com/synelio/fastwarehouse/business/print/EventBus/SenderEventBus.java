/*
 * Wraps one ChooseSenderBean in a message object. Unlike the other event classes shown here, it
 * has a setter, so the payload can be replaced after construction and may be null.
 */
package com.synelio.fastwarehouse.business.print.EventBus;

import com.synelio.fastwarehouse.business.print.bean.ChooseSenderBean;

public class SenderEventBus {
    private ChooseSenderBean chooseSenderBean;
    public SenderEventBus(ChooseSenderBean chooseSenderBean) {
        this.chooseSenderBean = chooseSenderBean;
    }

    public ChooseSenderBean getChooseSenderBean() {
        return chooseSenderBean;
    }

    public void setChooseSenderBean(ChooseSenderBean chooseSenderBean) {
        this.chooseSenderBean = chooseSenderBean;
    }
}
