package com.synelio.common.tools;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 网络图片显示（universal-image-loader，由 BaseApplication 初始化）
 */
public class ImageloaderUtils {
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
    private static final DisplayImageOptions ROUND_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).build();

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public static void displayImg(String url, ImageView imageView) {
        getImageLoader().displayImage(url, imageView, OPTIONS);
    }

    /**
     * 按给定尺寸解码显示；isRound 为 true 时显示圆角
     */
    public static void displayImg(String url, ImageView imageView, float width, float height, boolean isRound) {
        getImageLoader().displayImage(url, new ImageViewAware(imageView), isRound ? ROUND_OPTIONS : OPTIONS,
                new ImageSize((int) width, (int) height), null, null);
    }

    public static void displayRoundImg(ImageLoader imageLoader, String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView, ROUND_OPTIONS);
    }
}
