/*
 * A label whose text, style, clickable and selectable values are fixed at construction, while
 * selected alone can change afterwards.
 */
package com.synelio.common.bean.lable;

/**
 * 可选中的流式标签：文字、样式、是否可点击、是否可选中、是否已选中
 */
public class MultipleDynamicStateLabelBean {
    private String lableName;
    private int style;
    private boolean clickable;
    private boolean selectable;
    private boolean selected;

    public MultipleDynamicStateLabelBean(String lableName, int style, boolean clickable) {
        // Delegates with selectable and selected both false, so labels built this way start
        // unselectable and unselected.
        this(lableName, style, clickable, false, false);
    }

    public MultipleDynamicStateLabelBean(String lableName, int style, boolean clickable, boolean selectable, boolean selected) {
        this.lableName = lableName;
        this.style = style;
        this.clickable = clickable;
        this.selectable = selectable;
        this.selected = selected;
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

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Does not consult selectable, so the caller decides whether a label may change state.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
