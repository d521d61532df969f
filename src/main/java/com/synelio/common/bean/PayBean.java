/*
 * Holds the values passed into a payment step: client IP, open id, a p2c flag, platform id, app
 * type, trade number and a payment-parameter string. Each field is a plain getter and setter pair;
 * p2c defaults to false and the strings default to null. It is Serializable, so an instance can be
 * passed whole wherever Java serialization is used.
 */
package com.synelio.common.bean;

import java.io.Serializable;

/**
 * Description描述: <每次p2c进入加微信支付需要传递的实体类>
 */
public class PayBean implements Serializable{

    /**
     * clientIp : 1111111111111111
     * openId : null
     * p2c : false
     * platFormId : PF_klpq69ihw4za
     * regAppType : cls
     * tradeNo : TP_klpq69ihw4za01482993920568
     */

    private String clientIp;
    /**
     * The sample record shows openId as null, so readers should expect it to be absent.
     */
    private String openId;
    private boolean p2c;
    private String platFormId;
    private String regAppType;
    private String tradeNo;
    /**
     * A single String rather than an object, so any structured content in it must be parsed by the
     * reader.
     */
    private String payParamsDTO;


    public String getPayParamsDTO() {
        return payParamsDTO;
    }

    public void setPayParamsDTO(String payParamsDTO) {
        this.payParamsDTO = payParamsDTO;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isP2c() {
        return p2c;
    }

    public void setP2c(boolean p2c) {
        this.p2c = p2c;
    }

    public String getPlatFormId() {
        return platFormId;
    }

    public void setPlatFormId(String platFormId) {
        this.platFormId = platFormId;
    }

    public String getRegAppType() {
        return regAppType;
    }

    public void setRegAppType(String regAppType) {
        this.regAppType = regAppType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
