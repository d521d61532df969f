/*
 * Round-trips five bytes through Base64Utils and compares the result with the standard Base64
 * text.
 */
package com.synelio.common.tools.rsa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Base64UtilsTest {
    @Test
    public void encodesAndDecodesRsaOutput() throws Exception {
        byte[] cipher = {(byte) 0xff, 0x00, 0x10, 'a', 'b'};
        String text = Base64Utils.encodeBase64(cipher);
        // Traced: FF 00 10 encode to "/wAQ" and 'a' 'b' (61 62) to "YWI=" with one pad; trim
        // allows trailing whitespace such as a line break from the encoder, and decoding takes the
        // untrimmed text.
        assertEquals("/wAQYWI=", text.trim());
        assertArrayEquals(cipher, Base64Utils.decodeBase64(text.getBytes()));
    }
}
