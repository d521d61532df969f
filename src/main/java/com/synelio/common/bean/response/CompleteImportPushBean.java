/*
 * Serializable holder for the result of one import push: page type, operation and business unit
 * ids, template type, pushed item count and time cost. All of these are stored as strings that
 * start as null.
 */
package com.synelio.common.bean.response;

import java.io.Serializable;

public class CompleteImportPushBean implements Serializable{
    /**
     *  导入数据类型
     */
    private String pageType;

    /**
     * 用户Ukid
     */
    private String operationUkid;
    /**
     * 业务Ukid
     */
    private String businessUnitId;
    /**
     * 导入数据类型
     */
    private String templateType;
    /**
     * 推送的数据条数
     */
    private String pushImportCount;
    /**
     * 耗时
     */
    private String timeCost;

    /**
     * pageType is a plain string here, so nothing limits it to known codes.
     */
    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getOperationUkid() {
        return operationUkid;
    }

    public void setOperationUkid(String operationUkid) {
        this.operationUkid = operationUkid;
    }

    public String getBusinessUnitId() {
        return businessUnitId;
    }

    public void setBusinessUnitId(String businessUnitId) {
        this.businessUnitId = businessUnitId;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    /**
     * The count and the time cost are strings, unlike the long fields in GetImportToolIndexBean.
     * No numeric range is enforced, and any arithmetic needs the caller to parse them first, which
     * fails for non-numeric text.
     */
    public String getPushImportCount() {
        return pushImportCount;
    }

    public void setPushImportCount(String pushImportCount) {
        this.pushImportCount = pushImportCount;
    }

    public String getTimeCost() {
        return timeCost;
    }

    public void setTimeCost(String timeCost) {
        this.timeCost = timeCost;
    }
}
