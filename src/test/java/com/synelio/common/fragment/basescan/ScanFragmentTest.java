/*
 * Checks that the scan screen decodes a QR code from camera preview frames and posts it in a
 * ScanResultCodeEvent. The test fires the preview surface callbacks by hand, reads the camera that
 * CameraManager opened, and feeds frames through Robolectric's camera shadow. A blank frame is
 * sent first. Then the code frame is fed on each poll until the event arrives, since the scanner
 * takes a new frame only after a failed decode.
 */
package com.synelio.common.fragment.basescan;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.eventbus_event.basescan.ScanResultCodeEvent;
import com.synelio.common.fragment.ScreensHost;
import com.synelio.common.tripartite_widget.zxing.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J9.17: the scanner decodes a code from the camera's preview frames and posts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ScanFragmentTest extends ScreensHost {

    /** A preview frame (NV21: luminance plane first) showing the text as a QR code. */
    private static byte[] frame(String text, int w, int h) throws Exception {
        // The QR matrix is square with side min(w, h), so it fits the frame; it is drawn in the
        // top-left corner.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, Math.min(w, h), Math.min(w, h));
        // NV21 holds a full w*h luminance plane plus half as much interleaved chroma. For example,
        // 640x480 gives 460800 bytes, with a 480x480 code in the first 307200. The chroma is left
        // zero.
        byte[] data = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Dark modules become luminance 0 and everything else 255, giving the decoder
                // maximum contrast.
                data[y * w + x] = (byte) (x < qr.getWidth() && y < qr.getHeight() && qr.get(x, y) ? 0 : 255);
            }
        }
        return data;
    }

    @Test
    public void aCodeInThePreviewIsPosted() throws Exception {
        ScanFragment scan = push(new ScanFragment());
        SurfaceView preview = scan.getView().findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // Robolectric's fake holder does not create a surface itself. Calling each registered
        // callback lets the fragment go on as if the preview surface now exists.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(holder);
        }
        // Reads CameraManager's private mCamera reflectively, so frames can be fed to the same
        // camera the fragment uses.
        Field f = CameraManager.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(CameraManager.get());
        Camera.Size size = camera.getParameters().getPreviewSize();

        // The frame size comes from the camera's preview size, so the buffers match what the
        // scanner expects.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        byte[] code = frame("SKU-2048", size.width, size.height);
        // the blank frame decodes to nothing, so the scanner asks for the next one
        TestServer.waitUntil(() -> {
            // Feeds the code frame again on every poll until the scanner has taken one and posted
            // its result.
            shadowOf(camera).invokePreviewCallback(code);
            return last(ScanResultCodeEvent.class) != null;
        });
        assertEquals("SKU-2048", last(ScanResultCodeEvent.class).getMsg());
    }
}
