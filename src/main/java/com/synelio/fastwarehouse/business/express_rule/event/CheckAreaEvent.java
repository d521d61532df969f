/*
 * Wraps a list of area beans in one object. The constructor and the setter store the given list
 * reference without copying, so later changes to that list are seen by anyone holding the event.
 */
package com.synelio.fastwarehouse.business.express_rule.event;

import com.synelio.fastwarehouse.business.express_rule.bean.AreaDetailsResponseBean;

import java.util.List;

/**
 * 携带选中地区列表的事件
 */
public class CheckAreaEvent {

    private List<AreaDetailsResponseBean> checkAreaList;

    public CheckAreaEvent(List<AreaDetailsResponseBean> checkAreaList) {
        this.checkAreaList = checkAreaList;
    }

    public List<AreaDetailsResponseBean> getCheckAreaList() {
        return checkAreaList;
    }

    public void setCheckAreaList(List<AreaDetailsResponseBean> checkAreaList) {
        this.checkAreaList = checkAreaList;
    }
}
