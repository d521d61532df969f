/*
 * Resolves app-specific directories for pictures, videos and downloaded packages, saves bitmaps
 * there as JPEG, registers them with the media store, and maps URIs back to file paths. Every
 * directory goes through dir, which takes the application from BaseApplication, so that instance
 * has to exist before any call. saveImageToGallery builds on saveImage, and the package helpers
 * share getApkPath.
 */
package com.synelio.common.tools;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.synelio.common.activity.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用文件目录：图片、视频、安装包
 */
public class FileUtils {

    /**
     * Prefers the external app-specific directory for the given type. When that returns null, for
     * example because external storage is unavailable, it falls back to sub under the internal
     * files directory, and it creates the directory when it is absent.
     */
    private File dir(String type, String sub) {
        File base = BaseApplication.getApplicationInstance().getExternalFilesDir(type);
        if (base == null) {
            base = new File(BaseApplication.getApplicationInstance().getFilesDir(), sub);
        }
        if (!base.exists()) {
            base.mkdirs();
        }
        return base;
    }

    public File getImagesFile(String name) {
        return new File(dir(Environment.DIRECTORY_PICTURES, "images"), name);
    }

    public File getVideosFile(String name) {
        return new File(dir(Environment.DIRECTORY_MOVIES, "videos"), name);
    }

    public File getApkPath() {
        return dir(Environment.DIRECTORY_DOWNLOADS, "apks");
    }

    public File getApksFile(String name) {
        return new File(getApkPath(), name);
    }

    /**
     * 保存为 jpg，返回文件路径；失败返回 null
     */
    public String saveImage(Bitmap bitmap) {
        // The file is named from the millisecond clock, as IMG_<millis>.jpg, so two saves in the
        // same millisecond share one name and the second overwrites the first.
        File file = getImagesFile("IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is 90 out of 100; try-with-resources closes the stream even when writing
            // fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存到系统相册
     */
    public void saveImageToGallery(Context context, Bitmap bitmap) {
        String path = saveImage(bitmap);
        // If the file could not be written, nothing is registered or broadcast.
        if (path == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // An insert failure is logged and ignored, and the scan broadcast below still goes out.
        try {
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI already carries the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Asks the provider for its DATA column, and the cursor closes automatically. A null
        // cursor, an empty result or any query error all fall through to uri.getPath, the URI's
        // own path part.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri.getPath();
    }
}
