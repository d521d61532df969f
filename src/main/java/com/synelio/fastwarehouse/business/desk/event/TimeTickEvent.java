/*
 * Carries one message string, set at construction and never exposed.
 */
package com.synelio.fastwarehouse.business.desk.event;

/**
 * 时间变化（每分钟、日期、时间设置）
 */
public class TimeTickEvent {
    private String msg;

    public TimeTickEvent(String msg) {
        this.msg = msg;
    }
}
