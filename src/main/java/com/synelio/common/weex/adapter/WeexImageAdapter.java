/*
 * Weex image adapter that hands each image URL to the shared ImageLoader. A null view or an empty
 * URL is skipped.
 */
package com.synelio.common.weex.adapter;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/**
 * Weex 图片加载: loads the page's images with Universal Image Loader.
 */
public class WeexImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(String url, ImageView view) {
        if (view == null || url == null || url.isEmpty()) {
            return;
        }
        // Does nothing until the ImageLoader has been initialised, so images stay blank rather
        // than failing.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, view);
        }
    }
}
