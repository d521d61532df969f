/*
 * Event with no fields; it carries no data about which state changed.
 */
package com.synelio.common.eventbus_event;

/**
 * 更改了业务单状态 - 发消息通知更新详情页面和列表页面
 */

public class OperationStateEvent {

    public OperationStateEvent() {

    }

}
