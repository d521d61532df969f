/*
 * Callback interface that passes one image path string when an image is selected.
 */
package com.synelio.common.custom_widget.media;

public interface OnItemSelectListener {
    /**
     * <li>功能描述：选中图片的监听事件
     */
    void onItemSelect(String imagePath);
}
