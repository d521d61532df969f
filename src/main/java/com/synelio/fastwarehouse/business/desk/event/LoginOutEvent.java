/*
 * Carries one message string, set at construction and never exposed.
 */
package com.synelio.fastwarehouse.business.desk.event;

/**
 * 退出登录
 */
public class LoginOutEvent {
    private String msg;

    public LoginOutEvent(String msg) {
        this.msg = msg;
    }
}
