/*
 * One cell of an upload list: type, local path, remote url, an int progress and success and finish
 * flags, where equality looks only at type, path and url.
 */
package com.synelio.common.bean.media;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 上传列表的一格：type 0 为图片，1 为“加号”格
 */
public class UploadType implements Serializable {
    private int type;
    private String path;
    private String url;
    private int progress;
    private boolean success;
    private boolean finish;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    /**
     * 同类型且指向同一张图片的格视为相同，所以“加号”格只有一个
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UploadType)) {
            return false;
        }
        UploadType other = (UploadType) o;
        // Progress and the two flags are left out, so a cell still matches itself as its upload
        // advances; TextUtils.equals counts two nulls as equal, so two type-1 cells with no path
        // and no url are equal.
        return type == other.type && TextUtils.equals(path, other.path) && TextUtils.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        // Uses only type and path, both compared by equals, so equal cells share a hash; type 1
        // with a null path hashes to 1 * 31 + 0 = 31.
        return type * 31 + (path == null ? 0 : path.hashCode());
    }
}
