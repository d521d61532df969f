/*
 * Serializable wrapper for a list of ListBean entries. Each entry has a content id, name and
 * picture URL as strings, plus a selected flag. SelectedSignAdapter shows the name and, when
 * asked, the picture from the URL.
 */
package com.synelio.common.bean.basesign;

import java.io.Serializable;
import java.util.List;

public class AddPowerBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String relaContentId;
        private String relaContentName;
        /**
         * SelectedSignAdapter loads this URL as a 45dp square, and only when it is set to show
         * images.
         */
        private String relaContentUrl;
        private boolean selected;

        public String getRelaContentId() {
            return relaContentId;
        }

        public void setRelaContentId(String relaContentId) {
            this.relaContentId = relaContentId;
        }

        public String getRelaContentName() {
            return relaContentName;
        }

        public void setRelaContentName(String relaContentName) {
            this.relaContentName = relaContentName;
        }

        public String getRelaContentUrl() {
            return relaContentUrl;
        }

        public void setRelaContentUrl(String relaContentUrl) {
            this.relaContentUrl = relaContentUrl;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
