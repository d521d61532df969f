/*
 * Carries the details of one operation as a flat set of String fields with plain getters and
 * setters and no validation. Every field, including times, ids and status, starts as null, so
 * callers parse or compare the text themselves. Unlike the notification bean, this class does not
 * implement Serializable.
 */
package com.synelio.common.bean.response;

public class OperationDetailsResponseBean {

    /**
     * The time fields are unparsed strings. Comparing two of them as times needs both parsed
     * first, because string order matches time order only when they share one fixed format.
     */
    private String actEndTime;
    private String actPassTime;
    private String createTime;
    private String createUserId;
    private String groupInstanceUkid;
    private String operationName;
    private String operationRouteUkid;
    private String operationStep;
    private String operationUkid;
    private String operationUnitUkid;
    /**
     * Holds only an id; nothing here looks up or checks the operation it names, and null is stored
     * as is.
     */
    private String parentOperationUkid;
    private String planEndTime;
    /**
     * Kept as text rather than an enum or number, so any value is accepted and checks must use
     * equals().
     */
    private String status;
    private String subOwnerId;
    private String updateUserId;


    public String getActEndTime() {
        return actEndTime;
    }

    public void setActEndTime(String actEndTime) {
        this.actEndTime = actEndTime;
    }

    public String getActPassTime() {
        return actPassTime;
    }

    public void setActPassTime(String actPassTime) {
        this.actPassTime = actPassTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getGroupInstanceUkid() {
        return groupInstanceUkid;
    }

    public void setGroupInstanceUkid(String groupInstanceUkid) {
        this.groupInstanceUkid = groupInstanceUkid;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getOperationRouteUkid() {
        return operationRouteUkid;
    }

    public void setOperationRouteUkid(String operationRouteUkid) {
        this.operationRouteUkid = operationRouteUkid;
    }

    public String getOperationStep() {
        return operationStep;
    }

    public void setOperationStep(String operationStep) {
        this.operationStep = operationStep;
    }

    public String getOperationUkid() {
        return operationUkid;
    }

    public void setOperationUkid(String operationUkid) {
        this.operationUkid = operationUkid;
    }

    public String getOperationUnitUkid() {
        return operationUnitUkid;
    }

    public void setOperationUnitUkid(String operationUnitUkid) {
        this.operationUnitUkid = operationUnitUkid;
    }

    public String getParentOperationUkid() {
        return parentOperationUkid;
    }

    public void setParentOperationUkid(String parentOperationUkid) {
        this.parentOperationUkid = parentOperationUkid;
    }

    public String getPlanEndTime() {
        return planEndTime;
    }

    public void setPlanEndTime(String planEndTime) {
        this.planEndTime = planEndTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubOwnerId() {
        return subOwnerId;
    }

    public void setSubOwnerId(String subOwnerId) {
        this.subOwnerId = subOwnerId;
    }

    public String getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }
}
