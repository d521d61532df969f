/*
 * Holds one contact entry: display name, face image URL, mobile number, friend id, a first-pinyin
 * string and a selection flag. Fields are set only through setters and start null or false.
 */
package com.synelio.common.bean;

import java.io.Serializable;

public class ContactsBean implements Serializable {
    /**
     * Stored as given; nothing here derives it from personName, so callers must keep the two
     * consistent.
     */
    private String firstPinyin;
    private String faceUrl;
    private String personName;
    private String mobile;
    private String friendId;
    /**
     * Defaults to false, so a new contact starts unselected.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFirstPinyin() {
        return firstPinyin;
    }

    public void setFirstPinyin(String firstPinyin) {
        this.firstPinyin = firstPinyin;
    }
}
