/*
 * Wraps a single scanType string, which stays null until setScanType is called.
 */
package com.synelio.common.bean.response;

public class ScanDataResponseBean {

    private String scanType;

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }
}
