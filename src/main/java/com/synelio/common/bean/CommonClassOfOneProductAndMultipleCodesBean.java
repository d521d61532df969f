/*
 * Carries one goods record: code, name, media URL, owner, item and unit ids, unit name, seller
 * name, a total stock quantity, a boolean flag and two free-form string values. Every field is a
 * plain getter and setter pair with no checks, and all values start null or false until set. It
 * implements Serializable, so an instance can be passed whole wherever Java serialization is used.
 */
package com.synelio.common.bean;

import java.io.Serializable;

public class CommonClassOfOneProductAndMultipleCodesBean implements Serializable{
    private String goodsCode;
    /**
     * Read with isIstrue and written with setIstrue, the bean-style names for a boolean called
     * istrue; it defaults to false.
     */
    private boolean istrue;
    private String valueone;
    private String valuetwo;
    private String mediaUrl;
    private String ownerUkid;
    private String itemUkid;
    private String unitUkid;
    private String goodsName;
    /**
     * Held as a String, not a number, so callers must parse it before doing arithmetic and must
     * handle null or non-numeric text.
     */
    private String allQty;//编码库存总数
    private String sellerName;//商家
    private String unitName;
    public boolean isIstrue() {
        return istrue;
    }

    public void setIstrue(boolean istrue) {
        this.istrue = istrue;
    }

    public String getValueone() {
        return valueone;
    }

    public void setValueone(String valueone) {
        this.valueone = valueone;
    }

    public String getValuetwo() {
        return valuetwo;
    }

    public void setValuetwo(String valuetwo) {
        this.valuetwo = valuetwo;
    }

    public String getAllQty() {
        return allQty;
    }

    public void setAllQty(String allQty) {
        this.allQty = allQty;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }



    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setOwnerUkid(String ownerUkid) {
        this.ownerUkid = ownerUkid;
    }

    public void setItemUkid(String itemUkid) {
        this.itemUkid = itemUkid;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public void setUnitUkid(String unitUkid) {
        this.unitUkid = unitUkid;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getOwnerUkid() {
        return ownerUkid;
    }

    public String getItemUkid() {
        return itemUkid;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getUnitUkid() {
        return unitUkid;
    }

    public String getGoodsName() {
        return goodsName;
    }
}
