package com.synelio.common.weex.bean;

/**
 * 选择弹框的一项 (Weex showChooseDialog): the label shown and the value handed back to the page.
 */
public class WeexBean {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
