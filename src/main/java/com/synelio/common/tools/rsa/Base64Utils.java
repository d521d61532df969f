/*
 * Thin wrappers over android.util.Base64 in DEFAULT mode. Encoded text is padded and wrapped with
 * newlines every 76 characters, and decoding accepts that form.
 */
package com.synelio.common.tools.rsa;

import android.util.Base64;

/**
 * 描述：Base64编码工具
 */
public class Base64Utils {
    /**
     * 描述：base64编码
     */
    public static String encodeBase64(byte[] data) throws Exception {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }
    /**
     *  描述：base64解码
     */
    public static byte[] decodeBase64(byte[] data) throws Exception {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
