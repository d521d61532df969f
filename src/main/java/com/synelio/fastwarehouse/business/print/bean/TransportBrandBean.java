/*
 * Holds one carrier brand with id, name and a status string, plus a selection flag that only the
 * app sets.
 */
package com.synelio.fastwarehouse.business.print.bean;

/**
 * A carrier brand of bxzwarehouse/orderPrint/getAllTransportBrand; status "0" marks a brand
 * with no bound waybill account.
 */
public class TransportBrandBean {
    private String transportBrandId;
    private String transportBrandName;
    /**
     * The status is a string, so the "0" check must use equals; other values are not interpreted
     * here.
     */
    private String status;
    /**
     * Selection starts false for every parsed brand, whatever its status.
     */
    private boolean select;

    public String getTransportBrandId() {
        return transportBrandId;
    }

    public void setTransportBrandId(String transportBrandId) {
        this.transportBrandId = transportBrandId;
    }

    public String getTransportBrandName() {
        return transportBrandName;
    }

    public void setTransportBrandName(String transportBrandName) {
        this.transportBrandName = transportBrandName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
