/*
 * Opens a native full-screen preview for a list of image URLs sent from a Weex page. Each URL is
 * wrapped in an UploadType and the list is passed, with a start position, to
 * CustomPreviewImageActivity.
 */
package com.synelio.common.weex.module;

import android.content.Intent;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.synelio.common.activity.media.CustomPreviewImageActivity;
import com.synelio.common.bean.media.UploadType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeexImageBrowserModule extends WXModule {
    /**
     * 图片预览
     *
     * @param urls                图片链接列表
     * @param beginSlideIndex     开始滑动的位置下标，从0开始
     */
    @JSMethod(uiThread = true)
    public void imageBrowesr(List<String> urls, int beginSlideIndex) {
        Intent intent = new Intent(mWXSDKInstance.getContext(), CustomPreviewImageActivity.class);
        List<UploadType> uploadTypeList = new ArrayList<>();
        // List order is preserved, so beginSlideIndex still points at the same image.
        for (String url : urls) {
            UploadType uploadType = new UploadType();
            uploadType.setUrl(url);
            uploadTypeList.add(uploadType);
        }
        // The cast selects the Serializable overload of putExtra.
        intent.putExtra("key_preview_image_list", (Serializable) uploadTypeList);
        // Converts the zero-based index to the one-based position the preview extra receives, so
        // index 0 is sent as 1.
        intent.putExtra("key_preview_start_position", beginSlideIndex + 1);
        mWXSDKInstance.getContext().startActivity(intent);
    }
}
