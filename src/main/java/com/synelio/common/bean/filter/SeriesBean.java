/*
 * Groups a title and a list of FilterBean options with a single flag, an int count and an int
 * type, each set on its own.
 */
package com.synelio.common.bean.filter;

import java.io.Serializable;
import java.util.List;

public class SeriesBean implements Serializable {
    private String title;
    private List<FilterBean> list;
    private boolean single;
    /**
     * Set separately from list, so nothing keeps it equal to list.size(); callers that need both
     * in step must update both.
     */
    private int count;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FilterBean> getList() {
        return list;
    }

    public void setList(List<FilterBean> list) {
        this.list = list;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
