/*
 * Stand-in for the QiRui label printer SDK (com.qr), which no registry serves: only the members
 * this app calls.
 */
package com.qr;

public class ByteUtil {

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
