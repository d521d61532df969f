package com.synelio.common.tools.print;

/**
 * 打印机 Handler 消息类型
 */
public class PrinterMsgType {
    /**
     * Handler message codes; the two values must stay distinct.
     */
    public  static  final int MESSAGE_STATE_CHANGE = 1; // 状态回调
    public  static  final int MESSAGE_TOAST = 2; // 消息回调

}
