/*
 * Carries one task-list response: ordering strings, paging ints, task tags, tasks and business
 * entries, each list typed by a nested static class. Like the function response it only stores
 * values. Its TaskBean holds card, step and timing fields, and its business entries are BuBean,
 * which has no icon. Each nested class implements Serializable so the whole object graph can pass
 * through Java serialization with the Serializable outer bean.
 */
package com.synelio.common.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Any field change
 * breaks the reading of earlier serialized copies.
 */
public class CardDeskTaskResponseBean implements Serializable{

    /**
     * orderSort and orderType are kept as free text and are not applied to the tasks list here.
     */
    private String orderSort;
    private String orderType;
    /**
     * page, size and total default to 0 when unset. None is checked against the others or against
     * the size of tasks.
     */
    private int page;
    private int size;
    private int total;

    /**
     * Each list stays null until set. Its getter and setter pass the same reference through
     * without copying, so edits made through either side show up in the bean.
     */
    private List<TaskTagBean> taskTags;

    private List<TaskBean> tasks;

    private List<BuBean> buIds;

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

    public List<BuBean> getBuIds() {
        return buIds;
    }

    public void setBuIds(List<BuBean> buIds) {
        this.buIds = buIds;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Same shape as CardDeskFunctionResponseBean.TaskTagBean but a separate class, so values move
     * between the two only by copying fields.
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
     * Every field except isTaskActionShow is a string, including flags such as canCancel and
     * isClicked and values such as timeout and emergencyDegree. They are null when unset and are
     * never parsed or range-checked here.
     */
    public static class TaskBean implements Serializable{
        private String belongBusiness;
        private String belongBusinessName;
        private String businessIsShow;
        private String canCancel;
        private String cardExplain;
        private String cardName;
        private String cardUkid;
        private String emergencyDegree;
        private String isClicked;
        private String taskBack;
        private String taskHandedMan;
        private String taskImgUrl;
        private String taskStep;
        private String taskType;
        private String timeout;
        /**
         * The only primitive field in this class. It stays false until setTaskActionShow(true) is
         * called.
         */
        private boolean isTaskActionShow;

        public String getBelongBusiness() {
            return belongBusiness;
        }

        public void setBelongBusiness(String belongBusiness) {
            this.belongBusiness = belongBusiness;
        }

        public String getBelongBusinessName() {
            return belongBusinessName;
        }

        public void setBelongBusinessName(String belongBusinessName) {
            this.belongBusinessName = belongBusinessName;
        }

        public String getBusinessIsShow() {
            return businessIsShow;
        }

        public void setBusinessIsShow(String businessIsShow) {
            this.businessIsShow = businessIsShow;
        }

        public String getCanCancel() {
            return canCancel;
        }

        public void setCanCancel(String canCancel) {
            this.canCancel = canCancel;
        }

        public String getCardExplain() {
            return cardExplain;
        }

        public void setCardExplain(String cardExplain) {
            this.cardExplain = cardExplain;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public String getCardUkid() {
            return cardUkid;
        }

        public void setCardUkid(String cardUkid) {
            this.cardUkid = cardUkid;
        }

        public String getEmergencyDegree() {
            return emergencyDegree;
        }

        public void setEmergencyDegree(String emergencyDegree) {
            this.emergencyDegree = emergencyDegree;
        }

        public String getIsClicked() {
            return isClicked;
        }

        public void setIsClicked(String isClicked) {
            this.isClicked = isClicked;
        }

        public String getTaskBack() {
            return taskBack;
        }

        public void setTaskBack(String taskBack) {
            this.taskBack = taskBack;
        }

        public String getTaskHandedMan() {
            return taskHandedMan;
        }

        public void setTaskHandedMan(String taskHandedMan) {
            this.taskHandedMan = taskHandedMan;
        }

        public String getTaskImgUrl() {
            return taskImgUrl;
        }

        public void setTaskImgUrl(String taskImgUrl) {
            this.taskImgUrl = taskImgUrl;
        }

        public String getTaskStep() {
            return taskStep;
        }

        public void setTaskStep(String taskStep) {
            this.taskStep = taskStep;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getTimeout() {
            return timeout;
        }

        public void setTimeout(String timeout) {
            this.timeout = timeout;
        }

        /**
         * This getter uses the is prefix, so bean introspection names the property taskActionShow
         * while the field is named isTaskActionShow. Field-based and accessor-based mapping
         * therefore see different names.
         */
        public boolean isTaskActionShow() {
            return isTaskActionShow;
        }

        /**
         * The assignment needs no "this." because the parameter name taskActionShow differs from
         * the field name and so does not shadow it.
         */
        public void setTaskActionShow(boolean taskActionShow) {
            isTaskActionShow = taskActionShow;
        }
    }

    /**
     * A business entry with only an id and a name. Unlike BusinessBean in the function response it
     * has no icon field, and the two types are not interchangeable.
     */
    public static class BuBean implements Serializable{
        private String buId;
        private String buName;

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
}
