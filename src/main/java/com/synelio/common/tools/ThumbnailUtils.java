/*
 * Grabs one frame from a video as a Bitmap through MediaMetadataRetriever, either from a URL-style
 * source or from a file path that must exist on disk, and can stretch it to a fixed size. Each
 * method makes its own retriever, releases it in a finally block and returns null when the path is
 * empty or no frame can be read. Nothing is shared between calls.
 */
package com.synelio.common.tools;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public class ThumbnailUtils {


    /**
     * 获取网络视频缩略图
     */
    public static Bitmap createNetVideoThumbnail(String videoPath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(videoPath)) {
            try {
                // On API 14 and up, the overload taking a header map is used, here with no
                // headers; this form accepts network URLs. Older releases get the plain string
                // overload.
                if (Build.VERSION.SDK_INT >= 14) {
                    media.setDataSource(videoPath, new HashMap<String, String>());
                } else {
                    media.setDataSource(videoPath);
                }

                // With no time argument the retriever picks the frame itself. A RuntimeException
                // here or in setDataSource is logged, and bitmap stays null.
                bitmap = media.getFrameAtTime();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Release runs whether or not a frame was read. Its own exceptions are dropped
                    // so they cannot replace the result.
                    media.release();
                } catch (Exception e) {
                }

            }
        }
        return bitmap;
    }

    /**
     * 获取网络视频缩略图
     */
    public static Bitmap createNetVideoThumbnail(String videoPath, int width, int height) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(videoPath)) {
            try {
                if (Build.VERSION.SDK_INT >= 14) {
                    media.setDataSource(videoPath, new HashMap<String, String>());
                } else {
                    media.setDataSource(videoPath);
                }
                bitmap = media.getFrameAtTime();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    media.release();
                } catch (Exception e) {
                }
            }
            // Scaling runs after release and outside the try, so an exception from
            // createScaledBitmap, such as one for a zero or negative size, reaches the caller. The
            // aspect ratio is not kept: a 1920x1080 frame asked for at 200x200 shrinks 9.6 times
            // across but only 5.4 times down.
            if (bitmap != null) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
        }
        return bitmap;
    }

    public static Bitmap createLocalVideoThumbnail(String videoPath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            // A missing file returns null without the retriever being given a source.
            if (file.exists()) {
                try {
                    media.setDataSource(videoPath);
                    // A negative time asks the retriever for a representative frame of its own
                    // choosing. Both catch blocks below are silent, so a bad path or an unreadable
                    // file just yields null.
                    bitmap = media.getFrameAtTime(-1);
                } catch (IllegalArgumentException e) {
                } catch (RuntimeException e) {
                } finally {
                    try {
                        media.release();
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return bitmap;
    }

    public static Bitmap createLocalVideoThumbnail(String videoPath, int width,
                                                   int height) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            if (file.exists()) {
                try {
                    media.setDataSource(videoPath);
                    bitmap = media.getFrameAtTime(-1);
                } catch (IllegalArgumentException e) {
                } catch (RuntimeException e) {
                } finally {
                    try {
                        media.release();
                    } catch (Exception ex) {
                    }
                }
                // This is the same stretch-to-size step as in the network variant; the true filter
                // flag gives smoother resampling.
                if (bitmap != null) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
            }
        }
        return bitmap;
    }
}
