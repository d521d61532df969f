/*
 * Immutable event pairing an ExpressInfoBean with an int pos. Both fields are final, set once in
 * the constructor, and have no setters.
 */
package com.synelio.fastwarehouse.business.orders.event;

import com.synelio.fastwarehouse.business.orders.bean.ExpressInfoBean;

public class TransportBrandEvent {


    private final ExpressInfoBean expressInfoBean;

    private final int pos;

    public TransportBrandEvent(ExpressInfoBean expressInfoBean,int pos){
        this.expressInfoBean=expressInfoBean;
        this.pos=pos;
    }

    public ExpressInfoBean getExpressInfoBean() {
        return expressInfoBean;
    }

    public int getPos() {
        return pos;
    }
}
