/*
 * Holds four route strings in the /taskCenter group, whose lowercase t must be matched exactly.
 * The two bluetooth entries differ only by the "ed" in Connected.
 */
package com.synelio.common.constant;

public class TaskRouterPathConstant {

    public static final String MODIFY_THE_ORDER_LINE = "/taskCenter/EditOrderLineFragment"; // 修改仓储单
    public static final String SET_DELIVERY_LINE = "/taskCenter/ChooseSendPlaceFragment"; // 派送地点方式
    public static final String BLUETOOTH_CONNECT = "/taskCenter/BluetoothConnectFragment";                                    //蓝牙界面
    public static final String BLUETOOTH_CONNECTED = "/taskCenter/BluetoothConnectedFragment";                              //连接成功界面
}
