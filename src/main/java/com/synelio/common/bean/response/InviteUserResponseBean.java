/*
 * Serializable holder of three strings: person name, friend id and code. Each is null until its
 * setter runs and is returned unchanged by its getter, with no validation or trimming.
 */
package com.synelio.common.bean.response;

import java.io.Serializable;

public class InviteUserResponseBean implements Serializable{
    private String personName;
    private String friendId;
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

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
}
