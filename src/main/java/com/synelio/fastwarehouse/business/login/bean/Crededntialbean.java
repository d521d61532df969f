/*
 * Plain holder of the credential string, null until set.
 */
package com.synelio.fastwarehouse.business.login.bean;

/**
 * 验证码校验结果: the "data" of userservice/account/credential.
 */
public class Crededntialbean {
    private String credential;

    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }
}
