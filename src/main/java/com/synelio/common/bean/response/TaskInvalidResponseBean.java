/*
 * Holds a title, a content string and a list of string values, each null until set.
 */
package com.synelio.common.bean.response;

import java.io.Serializable;
import java.util.List;

public class TaskInvalidResponseBean implements Serializable {
    private String title;
    private String content;
    private List<String> values;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getValues() {
        return values;
    }

    /**
     * Stores the given list itself, and getValues returns that same list, so changes through
     * either reference show in this bean.
     */
    public void setValues(List<String> values) {
        this.values = values;
    }
}
