/*
 * Serializable holder for one import tool record: a URL, a list of template type names, numeric
 * ids and codes, a template type string and a time cost. Every field other than the URL, the list
 * and the template type is a primitive long that reads as 0 until set.
 */
package com.synelio.common.bean.response;

import java.io.Serializable;
import java.util.List;

public class GetImportToolIndexBean implements Serializable{
    private String url;
    /**
     * templateTypeList is null until set. Its getter and setter share the given list reference
     * rather than copying it.
     */
    private List<String> templateTypeList;
    /**
     * 业务UNITID
     */
    private long businessUnitId;
    /**
     * 员工UKID
     */
    private long operationUkid;
    /**
     * 1----EXCEL导入
     * 2----文本导入
     * 3----一键导入
     */
    private long pageType;
    /**
     * 1----数据导入，2----标签导入，3----图片导入
     */
    private long taskStatus;
    /**
     * 工具类型
     * 商品文本导入: goodsTextImport
     * 库存文本导入:salTempTextImport
     * 商品Excel导入: goodsExcelImport
     * 库存Excel导入:salTempExcelImport
     * 商品一键导入: goodsFastImport
     * 库存一键导入:salTempFastImport
     */
    private String templateType;
    /**
     * 花费的时间
     */
    private long timeCost;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getTemplateTypeList() {
        return templateTypeList;
    }

    public void setTemplateTypeList(List<String> templateTypeList) {
        this.templateTypeList = templateTypeList;
    }

    public long getBusinessUnitId() {
        return businessUnitId;
    }

    public void setBusinessUnitId(long businessUnitId) {
        this.businessUnitId = businessUnitId;
    }

    public long getOperationUkid() {
        return operationUkid;
    }

    public void setOperationUkid(long operationUkid) {
        this.operationUkid = operationUkid;
    }

    public long getPageType() {
        return pageType;
    }

    /**
     * pageType accepts any long, and so does taskStatus. The codes listed on the fields are not
     * checked, so an unlisted value such as 4 is stored as is.
     */
    public void setPageType(long pageType) {
        this.pageType = pageType;
    }

    public long getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(long taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public long getTimeCost() {
        return timeCost;
    }

    /**
     * timeCost is a long here, while CompleteImportPushBean keeps it as a string, so moving the
     * value between them needs a conversion.
     */
    public void setTimeCost(long timeCost) {
        this.timeCost = timeCost;
    }
}
