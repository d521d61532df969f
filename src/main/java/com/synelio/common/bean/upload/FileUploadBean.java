/*
 * Holds a path string and a list of DataBean entries, each with a fullPath and a path; the nested
 * class is Serializable so the list's entries can be serialized with the outer bean.
 */
package com.synelio.common.bean.upload;

import java.io.Serializable;
import java.util.List;

public class FileUploadBean implements Serializable {
    private String path;
    private List<DataBean> data;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * fullPath and path are set independently; nothing here builds one from the other.
     */
    public static class DataBean implements Serializable {
        private String fullPath;
        private String path;

        public String getFullPath() {
            return fullPath;
        }

        public void setFullPath(String fullPath) {
            this.fullPath = fullPath;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
