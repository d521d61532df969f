/*
 * Serializable record for one area: id, name, level and parent id as strings, plus a position
 * index and a check flag. The index has only a getter, so only the six-argument constructor sets
 * it. The no-argument constructor leaves the index at 0, the strings null and check false.
 */
package com.synelio.common.bean.address;

import java.io.Serializable;

/**
 * One region (province 1, city 2, county 3, street 4) of the local citys table and of
 * icArea.getArea; index keeps the query order when DbUtils drops repeated names.
 */
public class AddressBean implements Serializable {

    private int index;
    private String AREA_ID;
    private String AREA_NAME;
    /**
     * Kept as a String, so the levels are compared as text.
     */
    private String AREA_LEVEL;
    private String PARENT_AREA_ID;
    /**
     * The only field other than the strings that can be changed after construction, through
     * setCheck.
     */
    private boolean check;

    public AddressBean() {
    }

    public AddressBean(int index, String areaId, String areaName, String areaLevel, String parentAreaId, boolean check) {
        this.index = index;
        this.AREA_ID = areaId;
        this.AREA_NAME = areaName;
        this.AREA_LEVEL = areaLevel;
        this.PARENT_AREA_ID = parentAreaId;
        this.check = check;
    }

    public int getIndex() {
        return index;
    }

    public String getAREA_ID() {
        return AREA_ID;
    }

    public void setAREA_ID(String AREA_ID) {
        this.AREA_ID = AREA_ID;
    }

    public String getAREA_NAME() {
        return AREA_NAME;
    }

    public void setAREA_NAME(String AREA_NAME) {
        this.AREA_NAME = AREA_NAME;
    }

    public String getAREA_LEVEL() {
        return AREA_LEVEL;
    }

    public void setAREA_LEVEL(String AREA_LEVEL) {
        this.AREA_LEVEL = AREA_LEVEL;
    }

    public String getPARENT_AREA_ID() {
        return PARENT_AREA_ID;
    }

    public void setPARENT_AREA_ID(String PARENT_AREA_ID) {
        this.PARENT_AREA_ID = PARENT_AREA_ID;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
