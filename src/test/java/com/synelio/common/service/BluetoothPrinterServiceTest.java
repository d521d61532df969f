/*
 * Checks that the printer service turns text and bitmap events into ESC/POS bytes on a Bluetooth
 * RFCOMM socket. A ConnectPrinterEvent makes the service connect to the printer address. The test
 * gets the same socket from the shadow and waits until it is connected. Each print event is then
 * posted and whatever the service wrote is drained from the shadow's output sink and compared byte
 * by byte, so the text bytes and the bitmap bytes are checked separately.
 */
package com.synelio.common.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.synelio.common.eventbus_event.ConnectPrinterEvent;
import com.synelio.common.eventbus_event.PrinterBitmapEvent;
import com.synelio.common.eventbus_event.PrinterTextEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

import de.greenrobot.event.EventBus;
import testing.TestServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPrinterServiceTest {

    @Test
    public void textAndBitmapEventsReachThePrinterAsEscPos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ServiceController<BluetoothPrinterService> service = Robolectric.buildService(BluetoothPrinterService.class).create();
        EventBus.getDefault().post(new ConnectPrinterEvent("00:11:22:33:44:55"));
        // the printer's serial link (Robolectric hands every caller the same socket)
        final BluetoothSocket link = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // The connection runs off the test thread, so the test polls until the socket reports
        // connected; the short sleep that follows gives the service time to finish its side of the
        // connect before print events arrive.
        TestServer.waitUntil(link::isConnected);
        Thread.sleep(200);

        // The width argument 58 selects the 58 mm layout, whose print-area bytes 0x80 0x01 are
        // little-endian for 0x80 + 0x01 * 256 = 384 dots.
        EventBus.getDefault().post(new PrinterTextEvent("小票", 58));
        byte[] text = read(shadowOf(link).getOutputStreamSink());
        // 58 mm: ESC @, print area GS W 384 dots, centred; then the GBK text and a line feed
        assertArrayEquals(new byte[]{0x1B, 0x40, 0x1D, 0x57, (byte) 0x80, 0x01}, Arrays.copyOf(text, 6));
        byte[] gbk = "小票".getBytes("GBK");
        // Because "小票" is two GBK characters of two bytes each, the text occupies the four bytes
        // just before the final line feed; the three bytes before those must be ESC a 1.
        assertArrayEquals(gbk, Arrays.copyOfRange(text, text.length - 1 - gbk.length, text.length - 1));
        // the centring stays in force: no ESC @ between it and the text
        assertArrayEquals(new byte[]{0x1B, 0x61, 1}, Arrays.copyOfRange(text, text.length - 4 - gbk.length, text.length - 1 - gbk.length));
        assertEquals(0x0A, text[text.length - 1]);

        // A 16 by 2 all-black bitmap packs 8 dots per byte, giving 2 bytes per row and 2 rows, so
        // the raster header reads width 2, 0 and height 2, 0, followed by four 0xFF bytes (-1 as
        // Java bytes).
        Bitmap black = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        EventBus.getDefault().post(new PrinterBitmapEvent(black));
        // reset, feed, the GS v 0 raster (2 bytes a row, 2 rows, all dots), feed
        assertArrayEquals(new byte[]{0x1B, 0x40, 0x0A, 0x1D, 0x76, 0x30, 0, 2, 0, 2, 0, -1, -1, -1, -1, 0x0A},
                read(shadowOf(link).getOutputStreamSink()));
        service.destroy();
    }

    /**
     * Drains only the bytes already buffered, so it never blocks waiting on the open socket;
     * because reading consumes the sink, the bitmap check sees only the bytes written after the
     * text.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (in.available() > 0) {
            out.write(in.read());
        }
        return out.toByteArray();
    }
}
