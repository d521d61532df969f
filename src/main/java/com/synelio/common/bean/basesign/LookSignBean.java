/*
 * Holds a list of tag entries, each with an id, a type, a name, a related-items count and a
 * selected flag, all filled through setters with no checks. Both classes implement Serializable,
 * because serializing the outer bean also serializes every entry in its list.
 */
package com.synelio.common.bean.basesign;

import java.io.Serializable;
import java.util.List;

public class LookSignBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String tagId;
        private String tagType;
        private String tagName;
        /**
         * Kept as a String, so any arithmetic on the count needs parsing first, and a null or
         * non-numeric value is possible.
         */
        private String relationItemsCount;
        private boolean selected;

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public String getTagType() {
            return tagType;
        }

        public void setTagType(String tagType) {
            this.tagType = tagType;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getRelationItemsCount() {
            return relationItemsCount;
        }

        public void setRelationItemsCount(String relationItemsCount) {
            this.relationItemsCount = relationItemsCount;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
