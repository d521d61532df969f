/*
 * Holds the id and file name of one imported order batch, filled by JSON mapping through its
 * setters.
 */
package com.synelio.fastwarehouse.business.orders.bean;

/**
 * 描述：导入批次（import/getBatchList 的一项）
 */
public class BatchBean {

    private String batchId;
    private String fileName;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
