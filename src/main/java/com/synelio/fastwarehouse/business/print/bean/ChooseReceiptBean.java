package com.synelio.fastwarehouse.business.print.bean;

/**
 * One row of the receiving-province chooser: a province name and whether it is ticked.
 */
public class ChooseReceiptBean {
    private String province;
    private boolean select;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
