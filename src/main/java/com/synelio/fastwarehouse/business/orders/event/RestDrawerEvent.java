package com.synelio.fastwarehouse.business.orders.event;

/**
 * 描述：重置抽屉事件
 */
public class RestDrawerEvent {
}
