/*
 * Event with no fields; receivers react to its type alone, since the constructor takes nothing.
 */
package com.synelio.common.eventbus_event;

public class BluetoothBallEvent {
    // eventbus 用于蓝牙球框的展示与隐藏已经当前页面是否展示蓝牙球
    public BluetoothBallEvent() {

    }
}
