/*
 * Carries one message string, set at construction and never exposed.
 */
package com.synelio.fastwarehouse.business.desk.event;

/**
 * 底部订单按钮点击
 */
public class OrderClickEvent {
    private String msg;

    public OrderClickEvent(String msg) {
        this.msg = msg;
    }
}
