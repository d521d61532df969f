package com.synelio.common.fragment.basescan;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.synelio.common.tripartite_widget.zxing.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Decode loop of ScanFragment: asks the camera for one preview frame at a time, decodes it on a
 * worker thread, and hands a found code back to the fragment on the main thread.
 */
public class SignInCaptureActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private enum State {PREVIEW, SUCCESS, DONE}

    private final ScanFragment fragment;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    public SignInCaptureActivityHandler(ScanFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        final MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread = new HandlerThread("scan-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != DECODE) {
                    return;
                }
                Result result = null;
                try {
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                            new PlanarYUVLuminanceSource((byte[]) msg.obj, msg.arg1, msg.arg2, 0, 0, msg.arg1, msg.arg2, false))));
                } catch (ReaderException | IllegalArgumentException e) {
                    // no code in this frame
                } finally {
                    reader.reset();
                }
                if (result != null) {
                    SignInCaptureActivityHandler.this.obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
                } else {
                    SignInCaptureActivityHandler.this.obtainMessage(DECODE_FAILED).sendToTarget();
                }
            }
        };
        state = State.SUCCESS;
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (state == State.DONE) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            state = State.SUCCESS;
            fragment.handleDecode((Result) message.obj, null);
        } else if (message.what == DECODE_FAILED) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue shutting down
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
            fragment.drawViewfinder();
        }
    }
}
