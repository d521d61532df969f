/*
 * Carries one response made of ordering strings, a click flag, paging ints and four lists:
 * business entries, task tags, tasks and recently used tasks. Each list is typed by a nested
 * static class. The bean only stores and returns what it is given and does no filtering, sorting
 * or paging of its own. Every nested class implements Serializable because the outer bean is
 * Serializable and holds them in lists, and Java serialization of the whole graph needs each
 * element to be serializable too.
 */
package com.synelio.common.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM computes one from each
 * class's shape. Adding, removing or retyping a field therefore changes it and makes earlier
 * serialized instances fail to deserialize.
 */
public class CardDeskFunctionResponseBean implements Serializable{

    /**
     * orderSort and orderType are free strings. Nothing here checks them against a fixed set of
     * values or applies them to the lists below.
     */
    private String orderSort;
    private String orderType;
    /**
     * Defaults to false when never set, so a response that leaves it untouched yields false rather
     * than an unknown state.
     */
    private boolean isUnclick;
    private String lastChoiceBuId;
    /**
     * page, size and total are ints that default to 0. No code ties them to each other or to the
     * length of tasks, so a caller working out further pages must use these raw values itself.
     */
    private int page;
    private int size;
    private int total;

    /**
     * buIds, taskTags, tasks and recentlyTasks stay null until set, so readers must handle null as
     * well as an empty list.
     */
    private List<BusinessBean> buIds;

    private List<TaskTagBean> taskTags;

    private List<TaskBean> tasks;

    private List<RecentlyTasksBean> recentlyTasks;

    /**
     * Returns the stored list itself, not a copy, and the outer list setters assign the given list
     * directly, so changes made through either reference also change this bean.
     */
    public List<BusinessBean> getBuIds() {
        return buIds;
    }

    public void setBuIds(List<BusinessBean> buIds) {
        this.buIds = buIds;
    }

    public String getOrderSort() {
        return orderSort;
    }

    public void setOrderSort(String orderSort) {
        this.orderSort = orderSort;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * This boolean getter uses the get prefix, so bean introspection reports a property named
     * isUnclick. That matches the field name, which keeps field-based and accessor-based mapping
     * on one name.
     */
    public boolean getIsUnclick() {
        return isUnclick;
    }

    public void setIsUnclick(boolean isUnclick) {
        this.isUnclick = isUnclick;
    }

    public String getLastChoiceBuId() {
        return lastChoiceBuId;
    }

    public void setLastChoiceBuId(String lastChoiceBuId) {
        this.lastChoiceBuId = lastChoiceBuId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<TaskTagBean> getTaskTags() {
        return taskTags;
    }

    public void setTaskTags(List<TaskTagBean> taskTags) {
        this.taskTags = taskTags;
    }

    public List<TaskBean> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskBean> tasks) {
        this.tasks = tasks;
    }

    public List<RecentlyTasksBean> getRecentlyTasks() {
        return recentlyTasks;
    }

    public void setRecentlyTasks(List<RecentlyTasksBean> recentlyTasks) {
        this.recentlyTasks = recentlyTasks;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One entry of buIds, holding an icon, an id and a name, all strings and null until set.
     */
    public static class BusinessBean implements Serializable{
        private String buIcon;
        private String buId;
        private String buName;

        public String getBuIcon() {
            return buIcon;
        }

        public void setBuIcon(String buIcon) {
            this.buIcon = buIcon;
        }

        public String getBuId() {
            return buId;
        }

        public void setBuId(String buId) {
            this.buId = buId;
        }

        public String getBuName() {
            return buName;
        }

        public void setBuName(String buName) {
            this.buName = buName;
        }
    }

    /**
     * Has the same three fields as CardDeskTaskResponseBean.TaskTagBean but is a separate type.
     * Instances cannot be passed between the two responses without copying field by field.
     */
    public static class TaskTagBean implements Serializable{
        private String tagRemark;
        private String tagUkid;
        private String tagValue;

        public String getTagRemark() {
            return tagRemark;
        }

        public void setTagRemark(String tagRemark) {
            this.tagRemark = tagRemark;
        }

        public String getTagUkid() {
            return tagUkid;
        }

        public void setTagUkid(String tagUkid) {
            this.tagUkid = tagUkid;
        }

        public String getTagValue() {
            return tagValue;
        }

        public void setTagValue(String tagValue) {
            this.tagValue = tagValue;
        }
    }

    /**
     * One entry of tasks. It mixes string flags such as isClick, isCollect and needBindBusinessId
     * with one boolean, isUnclick. The string flags are null when unset, while isUnclick is false.
     * Nothing maps the strings to booleans, so comparisons must use the exact text the source
     * supplies.
     */
    public static class TaskBean implements Serializable{
        private String businessId;
        private String isClick;
        private String isCollect;
        private String needBindBusinessId;
        private String taskImgUrl;
        private String taskName;
        private String taskType;
        private String taskTypeUkid;
        private boolean isUnclick;

        /**
         * businessIds sits beside the single businessId, and neither is derived from the other, so
         * they can disagree if they are set separately.
         */
        private List<String> businessIds;

        /**
         * As with the outer lists, the stored reference is returned and assigned directly, so the
         * caller and this entry share one list.
         */
        public List<String> getBusinessIds() {
            return businessIds;
        }

        public void setBusinessIds(List<String> businessIds) {
            this.businessIds = businessIds;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public String getIsClick() {
            return isClick;
        }

        public void setIsClick(String isClick) {
            this.isClick = isClick;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(String isCollect) {
            this.isCollect = isCollect;
        }

        public String getNeedBindBusinessId() {
            return needBindBusinessId;
        }

        public void setNeedBindBusinessId(String needBindBusinessId) {
            this.needBindBusinessId = needBindBusinessId;
        }

        public String getTaskImgUrl() {
            return taskImgUrl;
        }

        public void setTaskImgUrl(String taskImgUrl) {
            this.taskImgUrl = taskImgUrl;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getTaskTypeUkid() {
            return taskTypeUkid;
        }

        public void setTaskTypeUkid(String taskTypeUkid) {
            this.taskTypeUkid = taskTypeUkid;
        }

        /**
         * Same get-prefixed boolean accessor as the outer bean, giving a bean property named
         * isUnclick. Setting the flag on a task does not touch the outer bean's flag.
         */
        public boolean getIsUnclick() {
            return isUnclick;
        }

        public void setIsUnclick(boolean isUnclick) {
            this.isUnclick = isUnclick;
        }
    }

    /**
     * One entry of recentlyTasks. It has the same fields as TaskBean except isClick and isUnclick,
     * and adds redirectUrl. The two classes share no supertype, so turning one into the other
     * means copying each field.
     */
    public static class RecentlyTasksBean implements Serializable{
        private String businessId;
        private String isCollect;
        private String needBindBusinessId;
        private String taskImgUrl;
        private String taskName;
        private String taskType;
        private String taskTypeUkid;
        private List<String> businessIds;
        private String redirectUrl;

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        /**
         * redirectUrl is returned exactly as stored. No format or scheme check is made on set or
         * get.
         */
        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public String getTaskImgUrl() {
            return taskImgUrl;
        }

        public void setTaskImgUrl(String taskImgUrl) {
            this.taskImgUrl = taskImgUrl;
        }

        public String getTaskTypeUkid() {
            return taskTypeUkid;
        }

        public void setTaskTypeUkid(String taskTypeUkid) {
            this.taskTypeUkid = taskTypeUkid;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getNeedBindBusinessId() {
            return needBindBusinessId;
        }

        public void setNeedBindBusinessId(String needBindBusinessId) {
            this.needBindBusinessId = needBindBusinessId;
        }

        public List<String> getBusinessIds() {
            return businessIds;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public void setBusinessIds(List<String> businessIds) {
            this.businessIds = businessIds;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(String isCollect) {
            this.isCollect = isCollect;
        }
    }
}
