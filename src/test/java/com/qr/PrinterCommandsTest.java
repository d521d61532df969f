/*
 * Checks that the inverted bitmap command is the compressed bitmap command built over bit-flipped
 * data. command() rebuilds the expected bytes from a bit array, and the test compares both
 * PrinterCommands outputs against it for one small image.
 */
package com.qr;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class PrinterCommandsTest {

    /** "BITMAP 0,0,2,2,3,len," then the compressed bits, then CRLF, for a 16x2 image. */
    private static byte[] command(byte[] bits) throws Exception {
        // The data length in the header is the compressed byte count, not the raw bit count.
        byte[] data = Code.code(bits);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The header and the trailing CRLF are encoded as gb2312 bytes, the same encoding the
        // expected bytes use throughout.
        out.write(("BITMAP 0,0,2,2,3," + data.length + ",").getBytes("gb2312"));
        out.write(data);
        out.write("\r\n".getBytes("gb2312"));
        return out.toByteArray();
    }

    @Test
    public void invertedBitmapSetsTheBitsThatTheCompressedBitmapLeavesClear() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
        // Starting all white means only the four pixels set below should show up as 1 bits.
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.BLACK);
        bitmap.setPixel(3, 0, Color.BLACK);
        bitmap.setPixel(9, 0, Color.BLACK);
        bitmap.setPixel(15, 1, Color.BLACK);
        // One bit per pixel, leftmost pixel first: the black pixels of rows 0 and 1.
        byte[] bits = {(byte) 0x90, 0x40, 0x00, 0x01};
        byte[] inverted = new byte[bits.length];
        for (int i = 0; i < bits.length; i++) {
            // Each byte is flipped, so for example 0x90 becomes 0x6F and 0x00 becomes 0xFF.
            inverted[i] = (byte) ~bits[i];
        }

        PrinterCommands commands = new PrinterCommands();
        assertArrayEquals(command(bits), commands.bitmapCompressedCommand(0, 0, bitmap));
        // Both commands must share the same header layout, differing only in the data and its
        // compressed length.
        assertArrayEquals(command(inverted), commands.bitmapInvertedCommand(0, 0, bitmap));
    }
}
