/*
 * Wraps one BluetoothDevice in a message object; the constructor stores it and getDevice returns
 * that same reference.
 */
package com.synelio.fastwarehouse.business.print.EventBus;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceEvent {
    BluetoothDevice device;
    public BluetoothDeviceEvent(BluetoothDevice device){
        this.device=device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
