/*
 * Callback interface that passes one image path string for an image upload event.
 */
package com.synelio.common.custom_widget.media;

public interface OnItemUploadListener {
    /**
     * <li>功能描述：图片上传的监听事件
     */
    void onItemUpload(String imagePath);
}
