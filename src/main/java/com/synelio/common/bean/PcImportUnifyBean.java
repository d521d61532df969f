/*
 * Holds the status of one import operation: its operation id, current task step, time cost and a
 * URL. It is Serializable, with plain getters and setters.
 */
package com.synelio.common.bean;

import java.io.Serializable;

/**
 * Description描述: <统一接收的导入信息>
 */
public class PcImportUnifyBean implements Serializable{

    /**
     * operationUkid : OU_1487212229069_241
     * taskStep : finished
     * timeCost : 2045
     */

    private String operationUkid;
    private String taskStep;
    /**
     * A long here, while the push-import message keeps timeCost as a String; the sample value 2045
     * carries no unit.
     */
    private long timeCost;
    private String url;

    public String getOperationUkid() {
        return operationUkid;
    }

    public void setOperationUkid(String operationUkid) {
        this.operationUkid = operationUkid;
    }

    public String getTaskStep() {
        return taskStep;
    }

    public void setTaskStep(String taskStep) {
        this.taskStep = taskStep;
    }

    public long getTimeCost() {
        return timeCost;
    }

    public void setTimeCost(long timeCost) {
        this.timeCost = timeCost;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
