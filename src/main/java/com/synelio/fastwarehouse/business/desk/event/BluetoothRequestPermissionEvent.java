/*
 * Carries one message string, set at construction and never exposed.
 */
package com.synelio.fastwarehouse.business.desk.event;

/**
 * 打印机扫描前请求定位权限
 */
public class BluetoothRequestPermissionEvent {
    private String msg;

    public BluetoothRequestPermissionEvent(String msg) {
        this.msg = msg;
    }
}
