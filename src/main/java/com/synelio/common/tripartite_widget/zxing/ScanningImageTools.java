/*
 * Decodes a code from a picture file with ZXing. The work runs on a new thread, and the result
 * goes to the callback there. decode() reads only the image bounds first and picks a sample size.
 * It then loads the bitmap, copies its pixels into a luminance source and runs a multi-format
 * reader. Any failure yields null. recode() separately reinterprets Latin-1 text as GB2312 bytes.
 */
package com.synelio.common.tripartite_widget.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes a QR or bar code from a picture file on a worker thread.
 */
public class ScanningImageTools {

    public interface IZCodeCallBack {
        /** The decoded code, or null when the picture holds none (called on the worker thread). */
        void ZCodeCallBackUi(Result result);
    }

    public static void scanningImage(final String path, final IZCodeCallBack callBack) {
        // One new thread per call; the caller must switch to the UI thread itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                callBack.ZCodeCallBackUi(decode(path));
            }
        }).start();
    }

    static Result decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Shrinks large files so the longer side is about 1024 or less. For example, 4000x3000
        // gives 4000/1024 = 3. The max keeps small images, such as 800/1024 = 0, at a sample size
        // of 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable or missing file ends here with null.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // Trying harder slows decoding but finds codes in poorer pictures.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (Exception e) {
            // No code found and any other decoding failure both come back as null.
            return null;
        }
    }

    /** Text that was read as ISO-8859-1 but holds GBK bytes is turned back into GBK text. */
    public static String recode(String str) {
        if (str == null) {
            return null;
        }
        try {
            Charset latin = Charset.forName("ISO-8859-1");
            // Only strings whose characters all fit in Latin-1 are reinterpreted: their bytes are
            // decoded as GB2312. Anything else is returned unchanged.
            if (latin.newEncoder().canEncode(str)) {
                return new String(str.getBytes("ISO-8859-1"), "GB2312");
            }
        } catch (UnsupportedEncodingException e) {
            return str;
        }
        return str;
    }
}
