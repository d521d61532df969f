/*
 * Wraps one msg object that holds an operation id, a content map and a sort list. The map and the
 * list are raw types, so their entries come back as Object and need casts.
 */
package com.synelio.common.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class PcImportUnifySuccessBean implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public static class MsgBean implements Serializable {
        private String operationUkid;
        /**
         * LinkedHashMap keeps its entries in insertion order.
         */
        private LinkedHashMap content;
        /**
         * Raw List with no element type.
         */
        private List sort;

        public String getOperationUkid() {
            return operationUkid;
        }

        public void setOperationUkid(String operationUkid) {
            this.operationUkid = operationUkid;
        }

        public LinkedHashMap getContent() {
            return content;
        }

        public void setContent(LinkedHashMap content) {
            this.content = content;
        }

        public List getSort() {
            return sort;
        }

        public void setSort(List sort) {
            this.sort = sort;
        }
    }
}
