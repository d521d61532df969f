/*
 * Callback interface that passes a list of upload entries and a position for a preview.
 */
package com.synelio.common.custom_widget.media;

import com.synelio.common.bean.media.UploadType;

import java.util.List;

public interface OnItemPreviewListener {
    void onItemPreview(List<UploadType> imagePaths, int postion);
}
