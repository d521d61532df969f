package com.synelio.fastwarehouse.business.print.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A saved filter template of bxzwarehouse/orderPrint/getAllFilterTemplate.
 */
public class FilterTermBean implements Serializable {
    /**
     * Maps one saved filter template: its id and name, and the criteria it stores. These are the
     * order channel, the carrier brands, the receiving provinces, the goods quantity, a time range
     * and a goods name. Each criterion stays null when the template does not use it. The class and
     * its nested TransportBrandInfosBean are Serializable, so a template with its brands can be
     * handed to another screen for editing.
     */
    private String filterTemplateId;
    private String filterTemplateName;
    private String orderChannel;
    /**
     * A template may name several carrier brands, each with its id and display name.
     */
    private List<TransportBrandInfosBean> transportBrandInfos;
    /**
     * The receiving addresses are province names, the same values a province chooser would
     * collect.
     */
    private List<String> receiveAddress;
    /**
     * The goods quantity is kept as a string, exactly as the server sent it.
     */
    private String goodsQty;
    /**
     * The begin and end times are preformatted strings, shown and sent back without parsing.
     */
    private String beginTimeString;
    private String endTimeString;
    /**
     * The goods name is free text used as a filter term.
     */
    private String goodsName;

    public String getFilterTemplateId() {
        return filterTemplateId;
    }

    public void setFilterTemplateId(String filterTemplateId) {
        this.filterTemplateId = filterTemplateId;
    }

    public String getFilterTemplateName() {
        return filterTemplateName;
    }

    public void setFilterTemplateName(String filterTemplateName) {
        this.filterTemplateName = filterTemplateName;
    }

    public String getOrderChannel() {
        return orderChannel;
    }

    public void setOrderChannel(String orderChannel) {
        this.orderChannel = orderChannel;
    }

    public List<TransportBrandInfosBean> getTransportBrandInfos() {
        return transportBrandInfos;
    }

    public void setTransportBrandInfos(List<TransportBrandInfosBean> transportBrandInfos) {
        this.transportBrandInfos = transportBrandInfos;
    }

    public List<String> getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(List<String> receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getGoodsQty() {
        return goodsQty;
    }

    public void setGoodsQty(String goodsQty) {
        this.goodsQty = goodsQty;
    }

    public String getBeginTimeString() {
        return beginTimeString;
    }

    public void setBeginTimeString(String beginTimeString) {
        this.beginTimeString = beginTimeString;
    }

    public String getEndTimeString() {
        return endTimeString;
    }

    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * Static and Serializable so the brand list serialises along with its template.
     */
    public static class TransportBrandInfosBean implements Serializable {
        /**
         * Only the brand's id and name are stored, not any account or status.
         */
        private String transportBrandId;
        private String transportBrandName;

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
    }
}
