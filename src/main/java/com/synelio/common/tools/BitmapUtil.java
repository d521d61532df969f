/*
 * Reads a photo's EXIF orientation as degrees, rotates a bitmap by an angle, and masks a bitmap to
 * rounded corners. getBitmapDegree and rotateBitmapByDegree can be chained, with the degree read
 * from the file feeding the rotation.
 */
package com.synelio.common.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片旋转、圆角
 */
public class BitmapUtil {

    /**
     * 读取照片的旋转角度
     */
    public static int getBitmapDegree(String path) {
        // Only the three plain rotations map to an angle; mirrored orientations, a missing tag and
        // an unreadable file all give 0, so callers never see an exception.
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Returns the same instance when there is nothing to do; otherwise returns a new bitmap whose
     * size follows the rotation, so 100x50 turned by 90 gives 50x100, and the filter flag smooths
     * the resampling.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as a mask, and SRC_IN then keeps source pixels only
        // where that mask is opaque, so the corners stay transparent, which is why the output is
        // ARGB_8888.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
