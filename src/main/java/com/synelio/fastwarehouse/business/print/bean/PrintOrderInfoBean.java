/*
 * Holds one print order record as eighteen String and two int properties describing the sender,
 * receiver, transport and print details. Every getter returns the stored value directly, and every
 * setter overwrites it. No setter validates or parses its input or checks it against other fields.
 * The class implements Serializable, so whole instances can go through Java object serialization
 * with all of their fields.
 */
package com.synelio.fastwarehouse.business.print.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field changes that value, and bytes written by the earlier form of the
 * class then fail to deserialize with InvalidClassException.
 */
public class PrintOrderInfoBean implements Serializable {

        /**
         * Defaults to 0 until setIndex is called. The class places no range on it and does not
         * require it to differ between records.
         */
        private  int index;
        
        /**
         * This field and every other String field stays null until its setter runs, so getters
         * return null, not an empty string, for unset values.
         */
        private String aboveQrcode;
        
        private String belowQrcode;
        
        private String outSid;
        
        private String printBatch;
        
        private String printName;
        
        /**
         * Stored as text, not a number. The class never parses it, so values such as "3", "" or
         * non-numeric text are kept exactly as given.
         */
        private String qty;
        
        private String receivedAddress;
        
        private String receivedMobile;
        
        private String receivedName;
        
        private String remark;
        
        private String senderAddress;
        
        private String senderMobile;
        
        private String senderName;
        
        private String shipInfo;
        
        private String transportAreaCode;
        
        private String transportLine;
        
        private String transportLogo;
        
        private String transportService;

    /**
     * Kept apart from qty, and nothing here keeps the two in agreement: setting one leaves the
     * other unchanged. Defaults to 0.
     */
    private int trueCount;

    public int getTrueCount() {
        return trueCount;
    }

    public void setTrueCount(int trueCount) {
        this.trueCount = trueCount;
    }

    public int getIndex() {return index;}
    public void setIndex(int index) {this.index = index;}
    public String getAboveQrcode() {
            return aboveQrcode;
        }

        public void setAboveQrcode(String aboveQrcode) {
            this.aboveQrcode = aboveQrcode;
        }

        public String getBelowQrcode() {
            return belowQrcode;
        }

        public void setBelowQrcode(String belowQrcode) {
            this.belowQrcode = belowQrcode;
        }

        public String getOutSid() {
            return outSid;
        }

        public void setOutSid(String outSid) {
            this.outSid = outSid;
        }

        public String getPrintBatch() {
            return printBatch;
        }

        public void setPrintBatch(String printBatch) {
            this.printBatch = printBatch;
        }

        public String getPrintName() {
            return printName;
        }

        public void setPrintName(String printName) {
            this.printName = printName;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getReceivedAddress() {
            return receivedAddress;
        }

        public void setReceivedAddress(String receivedAddress) {
            this.receivedAddress = receivedAddress;
        }

        public String getReceivedMobile() {
            return receivedMobile;
        }

        public void setReceivedMobile(String receivedMobile) {
            this.receivedMobile = receivedMobile;
        }

        public String getReceivedName() {
            return receivedName;
        }

        public void setReceivedName(String receivedName) {
            this.receivedName = receivedName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSenderAddress() {
            return senderAddress;
        }

        public void setSenderAddress(String senderAddress) {
            this.senderAddress = senderAddress;
        }

        public String getSenderMobile() {
            return senderMobile;
        }

        public void setSenderMobile(String senderMobile) {
            this.senderMobile = senderMobile;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public String getShipInfo() {
            return shipInfo;
        }

        public void setShipInfo(String shipInfo) {
            this.shipInfo = shipInfo;
        }

        public String getTransportAreaCode() {
            return transportAreaCode;
        }

        public void setTransportAreaCode(String transportAreaCode) {
            this.transportAreaCode = transportAreaCode;
        }

        public String getTransportLine() {
            return transportLine;
        }

        public void setTransportLine(String transportLine) {
            this.transportLine = transportLine;
        }

        public String getTransportLogo() {
            return transportLogo;
        }

        public void setTransportLogo(String transportLogo) {
            this.transportLogo = transportLogo;
        }

        public String getTransportService() {
            return transportService;
        }

        public void setTransportService(String transportService) {
            this.transportService = transportService;
        }

}
