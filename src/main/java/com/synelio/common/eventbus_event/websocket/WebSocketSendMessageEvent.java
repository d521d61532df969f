package com.synelio.common.eventbus_event.websocket;

/**
 * A message for SocketService to send; unset direction/reqId are filled in there.
 */
public class WebSocketSendMessageEvent {
    private String type;
    private String direction;
    private String platformId;
    private Object data;
    private String reqId;
    private boolean needAsk;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getReqId() {
        return reqId;
    }

    public boolean isNeedAsk() {
        return needAsk;
    }
}
