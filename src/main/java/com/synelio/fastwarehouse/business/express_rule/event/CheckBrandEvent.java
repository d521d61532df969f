/*
 * Pairs a brand bean with a branch bean. Both fields are final and set only in the constructor, so
 * the pair cannot change after the event is created.
 */
package com.synelio.fastwarehouse.business.express_rule.event;

import com.synelio.fastwarehouse.business.orders.bean.ExpressInfoBean;

/**
 * 携带选中物流品牌及网点的事件
 */
public class CheckBrandEvent {
    private final ExpressInfoBean expressInfoBean;
    private final ExpressInfoBean.BranchInfoListBean branchInfoBean;

    public CheckBrandEvent(ExpressInfoBean expressInfoBean, ExpressInfoBean.BranchInfoListBean branchInfoBean) {
        this.expressInfoBean = expressInfoBean;
        this.branchInfoBean = branchInfoBean;
    }

    public ExpressInfoBean getExpressInfoBean() {
        return expressInfoBean;
    }

    public ExpressInfoBean.BranchInfoListBean getBranchInfoBean() {
        return branchInfoBean;
    }
}
