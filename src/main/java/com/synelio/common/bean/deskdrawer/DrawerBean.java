/*
 * Pairs a name with a check flag; the flag starts false and only setCheck changes it, and both
 * travel together under Java serialization.
 */
package com.synelio.common.bean.deskdrawer;

import java.io.Serializable;

public class DrawerBean implements Serializable {
    private String name;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
