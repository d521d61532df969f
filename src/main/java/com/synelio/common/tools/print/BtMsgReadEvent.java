/*
 * Carries a read buffer, its count of valid bytes, and those bytes decoded as a String.
 */
package com.synelio.common.tools.print;

/**
 * 消息读事件
 */
public class BtMsgReadEvent {
    public byte[] buffer;
    public int bytes;
    public String message;
    public BtMsgReadEvent(int b, byte[] buf) {
        this.buffer = buf;
        this.bytes = b;
        this.message = new String(buf, 0, b);
    }
}
