/*
 * Holds one filter chip: fixed label text and a mutable selected flag that DrawerAdapter toggles.
 */
package com.synelio.fastwarehouse.business.orders.bean;

/**
 * 描述：抽屉筛选项（文字与选中状态）
 */
public class DrawerBean {

    private String text;
    private boolean select;

    /**
     * The text has no setter, so only the selection can change after construction.
     */
    public DrawerBean(String text, boolean select) {
        this.text = text;
        this.select = select;
    }

    public String getText() {
        return text;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
