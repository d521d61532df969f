/*
 * One option with display text, a select flag that starts false and an untyped payload.
 */
package com.synelio.common.bean.filter;

import java.io.Serializable;

public class FilterBean implements Serializable {
    private boolean select;
    private String text;
    /**
     * Readers must cast this; serializing the bean fails if the stored object is not Serializable.
     */
    private Object data;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
