/*
 * Wraps one SelectEquipUnitBean.UnitDetailsBean; the constructor and setter write the same field
 * and the getter returns it as stored, null included.
 */
package com.synelio.common.tools;

import com.synelio.common.bean.SelectEquipUnitBean;

/**
 * <p/>
 * Description: 选择设备单元，触发事件
 */

public class SelectEquipUnitEvent {
    private SelectEquipUnitBean.UnitDetailsBean selectEquipUnitBean;

    public SelectEquipUnitBean.UnitDetailsBean getSelectEquipUnitBean() {
        return selectEquipUnitBean;
    }

    public void setSelectEquipUnitBean(SelectEquipUnitBean.UnitDetailsBean selectEquipUnitBean) {
        this.selectEquipUnitBean = selectEquipUnitBean;
    }

    public SelectEquipUnitEvent(SelectEquipUnitBean.UnitDetailsBean selectEquipUnitBean) {
        this.selectEquipUnitBean = selectEquipUnitBean;
    }
}
