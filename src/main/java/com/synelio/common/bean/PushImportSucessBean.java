/*
 * Models an import result message: a type string plus a nested MsgBean carrying the page type,
 * business unit id, time cost, operation id, task status, template type and imported count. The
 * sample shows msg as a JSON object, so a parser must map it onto MsgBean field by field; each
 * field is a plain setter and getter pair. Unlike the other import bean, it is not Serializable.
 */
package com.synelio.common.bean;

/**
 * Description描述: <对应导入返回的Bean>
 */

public class PushImportSucessBean {
    /**
     * msg : {"pageType":"interFaceField","businessUnitId":"PY_BC_7da71370","timeCost":"10","operationUkid":"OU_1513841488702_988","taskStatus":"importComplete","templateType":"interFaceField","pushImportCount":"3"}
     * type : import
     */

    private MsgBean msg;
    private String type;

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }

    /**
     * Static nested, so a deserializer can build it without an enclosing PushImportSucessBean.
     */
    public static class MsgBean {
        /**
         * pageType : interFaceField
         * businessUnitId : PY_BC_7da71370
         * timeCost : 10
         * operationUkid : OU_1513841488702_988
         * taskStatus : importComplete
         * templateType : interFaceField
         * pushImportCount : 3
         */

        private String pageType;
        private String businessUnitId;
        /**
         * Every MsgBean field is a String, including timeCost and pushImportCount, whose sample
         * values are numeric ("10" and "3"); callers must parse them and handle null or
         * non-numeric text.
         */
        private String timeCost;
        private String operationUkid;
        /**
         * Compared as text; the sample value importComplete is one status, and nothing here lists
         * the others.
         */
        private String taskStatus;
        private String templateType;
        private String pushImportCount;

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public void setBusinessUnitId(String businessUnitId) {
            this.businessUnitId = businessUnitId;
        }

        public void setTimeCost(String timeCost) {
            this.timeCost = timeCost;
        }

        public void setOperationUkid(String operationUkid) {
            this.operationUkid = operationUkid;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public void setTemplateType(String templateType) {
            this.templateType = templateType;
        }

        public void setPushImportCount(String pushImportCount) {
            this.pushImportCount = pushImportCount;
        }

        public String getPageType() {
            return pageType;
        }

        public String getBusinessUnitId() {
            return businessUnitId;
        }

        public String getTimeCost() {
            return timeCost;
        }

        public String getOperationUkid() {
            return operationUkid;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public String getTemplateType() {
            return templateType;
        }

        public String getPushImportCount() {
            return pushImportCount;
        }
    }
}
