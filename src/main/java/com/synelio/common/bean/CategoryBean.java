/*
 * Models a category list whose elements, EmptyIdentifierBean, carry fields read from a category
 * record (ids, name, level, child count, leaf flag, source) and client-side fields such as a
 * selection flag, a count and a status. Each element can hold its own list of EmptyIdentifierBean,
 * so the data can nest into a tree of any depth. Both classes implement Serializable, so every
 * field type must stay serializable: List and String are, and the nested list holds the same
 * class.
 */
package com.synelio.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类
 */

public class CategoryBean implements Serializable {

    /**
     * Null until setEmptyIdentifier is called; the getter returns the stored list itself, so
     * changes made through it are seen by every holder of this bean.
     */
    private List<EmptyIdentifierBean> emptyIdentifier;

    public List<EmptyIdentifierBean> getEmptyIdentifier() {
        return emptyIdentifier;
    }

    public void setEmptyIdentifier(List<EmptyIdentifierBean> emptyIdentifier) {
        this.emptyIdentifier = emptyIdentifier;
    }

    /**
     * Static nested, so it can be built and deserialized without an enclosing CategoryBean
     * instance.
     */
    public static class EmptyIdentifierBean implements Serializable {

        /**
         * Defaults to false; read with isSeled and written with setSeled, which follow bean naming
         * for a boolean.
         */
        private boolean isSeled;
        /**
         * 级别名称（经营类目）
         */
        private String levelName;
        private String code;
        /**
         * categoryTreeUkid : MC_ellu7g3bdyla
         * categoryUkid : MC_p4s4wsqewsvz
         * childNodeCount : 0
         * leafNode : NO
         * level : 3
         * metaCategoryUkid : MC_p4s4wsqewsvz
         * name : 方便食品01-02
         * parentMetaCategoryUkid : MC_zswxvvcef72m
         * source : USER
         */

        private String categoryTreeUkid;
        private String categoryUkid;
        /**
         * A plain int, so a value missing from the source record reads as 0, the same as a real
         * zero.
         */
        private int childNodeCount;
        /**
         * Kept as a String rather than a boolean; the sample shows "NO", so compare it by string
         * value.
         */
        private String leafNode;
        private int level;
        private String metaCategoryUkid;
        private String name;
        private String parentMetaCategoryUkid;
        private String source;
        //自定义
        private List<EmptyIdentifierBean> emptyIdentifierBean;
        private String metaCategoryName;
        /**
         * Starts at -1 rather than 0, so -1 marks a count that has not been set while 0 stays a
         * real count.
         */
        private int count = -1;
        /**
         * Defaults to "NO" instead of null, in the same string style as leafNode.
         */
        private String status = "NO";

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<EmptyIdentifierBean> getEmptyIdentifierBean() {
            return emptyIdentifierBean;
        }

        public void setEmptyIdentifierBean(List<EmptyIdentifierBean> emptyIdentifierBean) {
            this.emptyIdentifierBean = emptyIdentifierBean;
        }

        public String getMetaCategoryName() {
            return metaCategoryName;
        }

        public void setMetaCategoryName(String metaCategoryName) {
            this.metaCategoryName = metaCategoryName;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isSeled() {
            return isSeled;
        }

        public void setSeled(boolean seled) {
            isSeled = seled;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCategoryTreeUkid() {
            return categoryTreeUkid;
        }

        public void setCategoryTreeUkid(String categoryTreeUkid) {
            this.categoryTreeUkid = categoryTreeUkid;
        }

        public String getCategoryUkid() {
            return categoryUkid;
        }

        public void setCategoryUkid(String categoryUkid) {
            this.categoryUkid = categoryUkid;
        }

        public int getChildNodeCount() {
            return childNodeCount;
        }

        public void setChildNodeCount(int childNodeCount) {
            this.childNodeCount = childNodeCount;
        }

        public String getLeafNode() {
            return leafNode;
        }

        public void setLeafNode(String leafNode) {
            this.leafNode = leafNode;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getMetaCategoryUkid() {
            return metaCategoryUkid;
        }

        public void setMetaCategoryUkid(String metaCategoryUkid) {
            this.metaCategoryUkid = metaCategoryUkid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParentMetaCategoryUkid() {
            return parentMetaCategoryUkid;
        }

        public void setParentMetaCategoryUkid(String parentMetaCategoryUkid) {
            this.parentMetaCategoryUkid = parentMetaCategoryUkid;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
