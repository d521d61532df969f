/*
 * Holds two strings, scanType and securityQrCode, read and written through plain accessors with no
 * checks; both stay null until set.
 */
package com.synelio.common.bean.response;

public class PCLoginConfirmResponseBean {

    private String scanType;
    private String securityQrCode;

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public String getSecurityQrCode() {
        return securityQrCode;
    }

    public void setSecurityQrCode(String securityQrCode) {
        this.securityQrCode = securityQrCode;
    }

}
