package com.synelio.fastwarehouse.business.orders.event;

/**
 * 描述：刷新事件
 */
public class RefreshEvent {
}
