/*
 * A socket message envelope: a type, an untyped body, a direction, a needAck flag, a reqId, a
 * nested ClientInfoBean and a version string. ClientInfoBean groups platformId, appClientId,
 * clientSn, clientType and token, and is Serializable so the whole envelope serializes together.
 */
package com.synelio.common.bean.websocket;

import java.io.Serializable;

public class SocketBean implements Serializable {
    private String type;
    /**
     * Untyped, so the receiver must check its runtime class before casting; it must also be
     * Serializable for the envelope to serialize.
     */
    private Object body;
    private String direction;
    /**
     * Defaults to false when never set.
     */
    private boolean needAck;
    /**
     * Nothing here generates or checks this id; the sender must set it, and null is allowed.
     */
    private String reqId;
    private ClientInfoBean clientInfo;
    private String version;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public boolean isNeedAck() {
        return needAck;
    }

    public void setNeedAck(boolean needAck) {
        this.needAck = needAck;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public ClientInfoBean getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfoBean clientInfo) {
        this.clientInfo = clientInfo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class ClientInfoBean implements Serializable {
        private String platformId;
        private String appClientId;
        private String clientSn;
        private String clientType;
        /**
         * A plain non-transient field, so it is written out whenever the bean is serialized.
         */
        private String token;

        public String getPlatformId() {
            return platformId;
        }

        public void setPlatformId(String platformId) {
            this.platformId = platformId;
        }

        public String getAppClientId() {
            return appClientId;
        }

        public void setAppClientId(String appClientId) {
            this.appClientId = appClientId;
        }

        public String getClientSn() {
            return clientSn;
        }

        public void setClientSn(String clientSn) {
            this.clientSn = clientSn;
        }

        public String getClientType() {
            return clientType;
        }

        public void setClientType(String clientType) {
            this.clientType = clientType;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
