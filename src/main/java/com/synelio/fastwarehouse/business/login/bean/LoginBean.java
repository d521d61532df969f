/*
 * Plain holder of a login result: a user part and a token part, each a static nested bean with its
 * own setters. Neither part is created by default, so callers must check for null before reading
 * userInfo or token fields.
 */
package com.synelio.fastwarehouse.business.login.bean;

/**
 * 登录结果: the "data" of userservice/account/login and checkCredential (user and tokens).
 */
public class LoginBean {
    private UserInfoBean userInfo;
    private TokenBean token;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public TokenBean getToken() {
        return token;
    }

    public void setToken(TokenBean token) {
        this.token = token;
    }

    /**
     * The user's id, phone and name, all strings without checks.
     */
    public static class UserInfoBean {
        private String userId;
        private String phone;
        private String username;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    public static class TokenBean {
        /**
         * Field and accessor names keep the underscore form: getAccess_token and getRefresh_token.
         */
        private String access_token;
        private String refresh_token;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }
    }
}
