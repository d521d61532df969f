/*
 * Holds the detail of one notification as a chain of nested beans. The outer object wraps a
 * DataBeanX that carries a code, a msg and a DataBean record. That record's FeatureBean may in
 * turn hold a RedisDoBean. None of the classes has logic beyond getters and setters, and nothing
 * here creates the nested objects. Callers therefore reach the record through getData().getData()
 * and its extra fields through getFeature(), checking each step for null.
 */
package com.synelio.common.bean.response;

import java.io.Serializable;

/**
 * Implements Serializable, as every nested class does, because Java serialization walks the whole
 * field graph. If any non-null DataBeanX, DataBean, FeatureBean or RedisDoBean were not
 * serializable, writing the outer object would fail with NotSerializableException.
 */
public class NotificationDetailsResponseBean implements Serializable {

    /**
     * Starts as null and stays null until setData is called, because no constructor or initializer
     * builds a DataBeanX.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Envelope level: code and msg sit beside the payload rather than inside it, so a caller can
     * read them even when data is null.
     */
    public static class DataBeanX implements Serializable {

        /**
         * A String, so a check on the result code must use equals() on text, not == or a numeric
         * comparison.
         */
        private String code;
        /**
         * Shares the name data with the outer field but has a different type. The outer getData
         * returns this DataBeanX, and getData here returns the DataBean record.
         */
        private DataBean data;
        /**
         * Stored as given, with no check, so it may be null even when code is set.
         */
        private String msg;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * One notification record. Its int and long fields default to 0 when never set, so a zero
         * readStatus, receiverId, status or messageUkid cannot be told apart from a value that was
         * never supplied. The String fields default to null instead.
         */
        public static class DataBean implements Serializable {

            /**
             * Times are raw strings with no parsing or format check, so ordering or arithmetic on
             * createTime and readTime needs the caller to parse them first.
             */
            private String createTime;
            /**
             * Null unless setFeature is called, so reads through getFeature() need a null check.
             */
            private FeatureBean feature;
            private String messageContent;
            private String messageTitle;
            private String messageType;
            private String messageTypeValue;
            /**
             * A long, unlike the int ids beside it, so values above Integer.MAX_VALUE (2147483647)
             * fit here but would not fit receiverId.
             */
            private long messageUkid;
            /**
             * readStatus and status are separate ints, and setting one never changes the other.
             */
            private int readStatus;
            private String readTime;
            /**
             * An int while ownerId is a String, so the two ids cannot be compared directly without
             * converting one side.
             */
            private int receiverId;
            private int status;
            private String ownerId;

            public int getReadStatus() {
                return readStatus;
            }

            public void setReadStatus(int readStatus) {
                this.readStatus = readStatus;
            }

            public int getReceiverId() {
                return receiverId;
            }

            public void setReceiverId(int receiverId) {
                this.receiverId = receiverId;
            }

            public FeatureBean getFeature() {
                return feature;
            }

            /**
             * Stores the given reference as is, so later changes made through that FeatureBean are
             * seen by this record, and passing null clears the feature.
             */
            public void setFeature(FeatureBean feature) {
                this.feature = feature;
            }

            public String getMessageType() {
                return messageType;
            }

            public void setMessageType(String messageType) {
                this.messageType = messageType;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getMessageTypeValue() {
                return messageTypeValue;
            }

            public void setMessageTypeValue(String messageTypeValue) {
                this.messageTypeValue = messageTypeValue;
            }

            public String getMessageTitle() {
                return messageTitle;
            }

            public void setMessageTitle(String messageTitle) {
                this.messageTitle = messageTitle;
            }

            public String getReadTime() {
                return readTime;
            }

            public void setReadTime(String readTime) {
                this.readTime = readTime;
            }

            public long getMessageUkid() {
                return messageUkid;
            }

            public void setMessageUkid(long messageUkid) {
                this.messageUkid = messageUkid;
            }

            public String getMessageContent() {
                return messageContent;
            }

            public void setMessageContent(String messageContent) {
                this.messageContent = messageContent;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getOwnerId() {
                return ownerId;
            }

            public void setOwnerId(String ownerId) {
                this.ownerId = ownerId;
            }

            /**
             * Extra fields attached to a notification, each a String except redisDO. None is
             * validated, so both empty strings and null can occur, and code that checks them sees
             * them as distinct values.
             */
            public static class FeatureBean implements Serializable {

                private String cardUkid;
                private String operationType;
                private String operationName;
                private String cardExplain;
                private String taskStep;
                private String jumpView;
                private String orderType;
                private String billId;
                /**
                 * Independent of RedisDoBean.businessId. Setting one never updates the other, so
                 * code that reads both must choose which one it uses.
                 */
                private String businessId;
                private String whichSide;
                private String parentJobPointUkid;
                private String jobPointUkid;
                private String stockId;
                private String bizType;
                private String contractUkid;
                /**
                 * Null until setRedisDO is called; callers must check it before reading through
                 * it.
                 */
                private RedisDoBean redisDO;
                private String terminatedContract;
                private String batchId;

                public String getCardUkid() {
                    return cardUkid;
                }

                public void setCardUkid(String cardUkid) {
                    this.cardUkid = cardUkid;
                }

                public String getOperationType() {
                    return operationType;
                }

                public void setOperationType(String operationType) {
                    this.operationType = operationType;
                }

                public String getOperationName() {
                    return operationName;
                }

                public void setOperationName(String operationName) {
                    this.operationName = operationName;
                }

                public String getCardExplain() {
                    return cardExplain;
                }

                public void setCardExplain(String cardExplain) {
                    this.cardExplain = cardExplain;
                }

                public String getTaskStep() {
                    return taskStep;
                }

                public void setTaskStep(String taskStep) {
                    this.taskStep = taskStep;
                }

                public String getJumpView() {
                    return jumpView;
                }

                public void setJumpView(String jumpView) {
                    this.jumpView = jumpView;
                }

                public String getTerminatedContract() {
                    return terminatedContract;
                }

                public void setTerminatedContract(String terminatedContract) {
                    this.terminatedContract = terminatedContract;
                }

                public String getContractUkid() {
                    return contractUkid;
                }

                public void setContractUkid(String contractUkid) {
                    this.contractUkid = contractUkid;
                }

                public String getOrderType() {
                    return orderType;
                }

                public void setOrderType(String orderType) {
                    this.orderType = orderType;
                }

                public String getBillId() {
                    return billId;
                }

                public void setBillId(String billId) {
                    this.billId = billId;
                }

                public String getBusinessId() {
                    return businessId;
                }

                public void setBusinessId(String businessId) {
                    this.businessId = businessId;
                }

                public String getWhichSide() {
                    return whichSide;
                }

                public void setWhichSide(String whichSide) {
                    this.whichSide = whichSide;
                }

                public String getParentJobPointUkid() {
                    return parentJobPointUkid;
                }

                public void setParentJobPointUkid(String parentJobPointUkid) {
                    this.parentJobPointUkid = parentJobPointUkid;
                }

                public String getJobPointUkid() {
                    return jobPointUkid;
                }

                public void setJobPointUkid(String jobPointUkid) {
                    this.jobPointUkid = jobPointUkid;
                }

                public String getStockId() {
                    return stockId;
                }

                public void setStockId(String stockId) {
                    this.stockId = stockId;
                }

                public RedisDoBean getRedisDO() {
                    return redisDO;
                }

                /**
                 * Like setFeature, keeps the caller's reference rather than a copy.
                 */
                public void setRedisDO(RedisDoBean redisDO) {
                    this.redisDO = redisDO;
                }

                public String getBizType() {
                    return bizType;
                }

                public void setBizType(String bizType) {
                    this.bizType = bizType;
                }

                public String getBatchId() {
                    return batchId;
                }

                public void setBatchId(String batchId) {
                    this.batchId = batchId;
                }

                /**
                 * Reached only through getRedisDO. Because it is private, code outside
                 * NotificationDetailsResponseBean cannot name this type.
                 */
                private static class RedisDoBean implements Serializable {

                    private String auUserId;
                    private String beBusinessId;
                    private String beUserId;
                    private String businessId;
                    /**
                     * Primitive boolean, so an absent value reads as false. Its accessor uses the
                     * JavaBeans is-prefix for booleans rather than get.
                     */
                    private boolean checkScan;
                    private String operateType;
                    private String originalAppId;
                    private String processId;
                    private String relaContentId;
                    private String taskType;
                    private String traceId;
                    private String virtualAuUserId;
                    /**
                     * Like checkScan, defaults to false and is read through an is-prefixed
                     * accessor. The two flags are stored separately.
                     */
                    private boolean virtualCheckScan;

                    public String getAuUserId() {
                        return auUserId;
                    }

                    public void setAuUserId(String auUserId) {
                        this.auUserId = auUserId;
                    }

                    public String getBeBusinessId() {
                        return beBusinessId;
                    }

                    public void setBeBusinessId(String beBusinessId) {
                        this.beBusinessId = beBusinessId;
                    }

                    public String getBeUserId() {
                        return beUserId;
                    }

                    public void setBeUserId(String beUserId) {
                        this.beUserId = beUserId;
                    }

                    public String getBusinessId() {
                        return businessId;
                    }

                    public void setBusinessId(String businessId) {
                        this.businessId = businessId;
                    }

                    public boolean isCheckScan() {
                        return checkScan;
                    }

                    public void setCheckScan(boolean checkScan) {
                        this.checkScan = checkScan;
                    }

                    public String getOperateType() {
                        return operateType;
                    }

                    public void setOperateType(String operateType) {
                        this.operateType = operateType;
                    }

                    public String getOriginalAppId() {
                        return originalAppId;
                    }

                    public void setOriginalAppId(String originalAppId) {
                        this.originalAppId = originalAppId;
                    }

                    public String getProcessId() {
                        return processId;
                    }

                    public void setProcessId(String processId) {
                        this.processId = processId;
                    }

                    public String getRelaContentId() {
                        return relaContentId;
                    }

                    public void setRelaContentId(String relaContentId) {
                        this.relaContentId = relaContentId;
                    }

                    public String getTaskType() {
                        return taskType;
                    }

                    public void setTaskType(String taskType) {
                        this.taskType = taskType;
                    }

                    public String getTraceId() {
                        return traceId;
                    }

                    public void setTraceId(String traceId) {
                        this.traceId = traceId;
                    }

                    public String getVirtualAuUserId() {
                        return virtualAuUserId;
                    }

                    public void setVirtualAuUserId(String virtualAuUserId) {
                        this.virtualAuUserId = virtualAuUserId;
                    }

                    public boolean isVirtualCheckScan() {
                        return virtualCheckScan;
                    }

                    public void setVirtualCheckScan(boolean virtualCheckScan) {
                        this.virtualCheckScan = virtualCheckScan;
                    }
                }
            }
        }
    }
}
