/*
 * Wraps one FileUploadBean. The field is public and also has a getter and setter, so it can be
 * read or replaced directly.
 */
package com.synelio.common.eventbus_event;

import com.synelio.common.bean.upload.FileUploadBean;

/**
 * 功能描述 : 图片上传成功eventbus
 */

public class UploadSuccessEvent {
    public FileUploadBean fileUploadBean;

    public UploadSuccessEvent(FileUploadBean fileUploadBean){
        this.fileUploadBean =fileUploadBean;
    }

    public FileUploadBean getFileUploadBean() {
        return fileUploadBean;
    }

    public void setFileUploadBean(FileUploadBean fileUploadBean) {
        this.fileUploadBean = fileUploadBean;
    }
}
