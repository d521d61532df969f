/*
 * Serializable record of a friend entry: id, display name, face picture URL and mobile number, all
 * kept as strings, each with a getter and setter, and each null until set.
 */
package com.synelio.common.bean;

import java.io.Serializable;

public class CheckFriendsBean implements Serializable {
    private String friendId;
    private String personName;
    private String faceUrl;
    private String mobile;

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
