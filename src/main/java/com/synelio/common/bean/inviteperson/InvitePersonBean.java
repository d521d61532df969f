/*
 * Serializable holder for one invitee's face URL, first pinyin, id, mobile number and name. All
 * five are strings that start as null and are set only through the plain setters.
 */
package com.synelio.common.bean.inviteperson;

import java.io.Serializable;

public class InvitePersonBean implements Serializable{
    private String faceUrl;
    private String firstPinyin;
    private String inviteeId;
    private String inviteeMobile;
    private String inviteeName;

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getFirstPinyin() {
        return firstPinyin;
    }

    public void setFirstPinyin(String firstPinyin) {
        this.firstPinyin = firstPinyin;
    }

    /**
     * The invitee id and the mobile number are strings, so leading zeros and non-digit characters
     * are kept unchanged, and nothing here validates them.
     */
    public String getInviteeId() {
        return inviteeId;
    }

    public void setInviteeId(String inviteeId) {
        this.inviteeId = inviteeId;
    }

    public String getInviteeMobile() {
        return inviteeMobile;
    }

    public void setInviteeMobile(String inviteeMobile) {
        this.inviteeMobile = inviteeMobile;
    }

    public String getInviteeName() {
        return inviteeName;
    }

    public void setInviteeName(String inviteeName) {
        this.inviteeName = inviteeName;
    }
}
