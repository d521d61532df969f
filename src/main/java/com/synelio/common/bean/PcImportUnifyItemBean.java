/*
 * Serializable name-and-count pair with a getter and setter for each; the count is kept as a
 * String, not as a number.
 */
package com.synelio.common.bean;

import java.io.Serializable;

public class PcImportUnifyItemBean implements Serializable {
    private String name;
    private String count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
