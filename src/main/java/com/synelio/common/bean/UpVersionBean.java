/*
 * Serializable record of four strings, each with a getter and setter: the shown version, the
 * update text, a force-update value and a download URL.
 */
package com.synelio.common.bean;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpVersionBean implements Serializable {
    private String viewVersion;
    private String content;
    /**
     * Held as a String rather than a boolean, so any test on it compares text.
     */
    private String forceUpdate;
    private String downloadUrl;

    public String getViewVersion() {
        return viewVersion;
    }

    public void setViewVersion(String viewVersion) {
        this.viewVersion = viewVersion;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
