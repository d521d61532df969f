/*
 * Runs a full-screen camera preview and tries to decode a barcode from every preview frame with
 * one reused zxing reader. onResume opens the camera and attaches the frame callback. The preview
 * starts either there or in surfaceCreated, depending on which happens last. onPause detaches and
 * releases everything. The first frame that decodes posts a ScanResultEvent with the text, stops
 * further frames and closes the screen. A failure to open the camera closes it at once.
 */
package com.synelio.common.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.synelio.common.eventbus_event.ScanResultEvent;

import de.greenrobot.event.EventBus;

/**
 * 扫码：相机预览帧交给 zxing 解码，解出的文字以 ScanResultEvent 发出后关闭页面。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView mSurfaceView;
    private Camera camera;
    /**
     * A single reader serves every frame; the finally block resets it after each attempt, so state
     * from one frame never carries into the next.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSurfaceView = new SurfaceView(this);
        mSurfaceView.getHolder().addCallback(this);
        setContentView(mSurfaceView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws a RuntimeException when the camera is busy or missing, and can
            // return null when there is no back camera; both cases end in finish() below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        // If the surface already exists, surfaceCreated may not be delivered again, so the preview
        // is started here; otherwise the callback starts it once the surface appears.
        if (mSurfaceView.getHolder().getSurface() != null && mSurfaceView.getHolder().getSurface().isValid()) {
            surfaceCreated(mSurfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is removed and the preview stopped before release, and the field is
            // nulled, so surfaceCreated and onPreviewFrame do nothing until onResume opens a
            // camera again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface can appear before onResume has opened the camera, or after the open failed.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * 预览帧为 NV21，前 width*height 字节即亮度平面。
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (camera == null || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The whole frame is used as the crop rectangle (left 0, top 0, full width and
            // height), and the final false means the image is not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            // When no barcode is found, decodeWithState throws; the empty catch below turns that
            // into "try the next frame".
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // The callback is cleared before posting, so frames already on their way cannot post a
            // second result before finish() takes effect.
            camera.setPreviewCallback(null);
            EventBus.getDefault().post(new ScanResultEvent(result.getText()));
            finish();
        } catch (Exception e) {
            // 本帧未识别到条码，等待下一帧
        } finally {
            mReader.reset();
        }
    }
}
