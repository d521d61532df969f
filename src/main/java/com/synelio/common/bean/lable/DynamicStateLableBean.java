/*
 * An immutable label: the constructor sets text, style and clickable once and only getters follow,
 * so a change means building a new instance.
 */
package com.synelio.common.bean.lable;

/**
 * 流式标签的一项：文字、样式（CustomLableView.setStyle）、是否可点击
 */
public class DynamicStateLableBean {
    private String lableName;
    private int style;
    private boolean clickable;

    public DynamicStateLableBean(String lableName, int style, boolean clickable) {
        this.lableName = lableName;
        this.style = style;
        this.clickable = clickable;
    }

    public String getLableName() {
        return lableName;
    }

    public int getStyle() {
        return style;
    }

    public boolean isClickable() {
        return clickable;
    }
}
