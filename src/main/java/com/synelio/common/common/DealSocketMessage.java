/*
 * Routes an incoming websocket SocketBean by type: only INVENTORY_INCOME messages are forwarded to
 * EventBus, as their stringified body inside an InventoryGainsLossesSocketEvent, and any other
 * type is dropped.
 */
package com.synelio.common.common;

import com.synelio.common.bean.websocket.SocketBean;
import com.synelio.common.eventbus_event.websocket.InventoryGainsLossesSocketEvent;

import de.greenrobot.event.EventBus;

/**
 * Function: 所有websocket消息将在此类集中，根据业务类型将消息发送指定的地方
 */

public class DealSocketMessage {
    /**
     * 处理websocket的消息
     *
     * @param bean 需要处理的消息
     */
    public static void dealSocketMessage(SocketBean bean) {
        if ("INVENTORY_INCOME".equals(bean.getType())) {
            EventBus.getDefault().post(new InventoryGainsLossesSocketEvent(bean.getBody().toString()));
        }
    }
}
