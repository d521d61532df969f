/*
 * Keeps a recorded Bluetooth name and a connection flag in one lazily created, process-wide
 * instance. Callers write both through setters and read them back through getters; the flag starts
 * false.
 */
package com.synelio.fastwarehouse.common;

/*放置一些fastwarehouse模块里全局变量*/
public class FastWarehouseCommon {

    private static FastWarehouseCommon instance;

    String bluetoothName;

    boolean isConnected;

    /**
     * The null check and the creation share one class lock, so concurrent first calls still create
     * only one instance.
     */
    public static FastWarehouseCommon getInstance() {
        synchronized (FastWarehouseCommon.class) {
            if (instance == null) {
                instance = new FastWarehouseCommon();
            }
        }
        return instance;
    }

    public void setBluetoothName(String name){
            bluetoothName=name;
    }

    public String getBluetoothName(){
        return bluetoothName;
    }

    public boolean isConnected() {
        return isConnected;
    }

    //设置蓝牙连接状态
    public void setConnected(boolean connected) {
        isConnected = connected;
    }
}
