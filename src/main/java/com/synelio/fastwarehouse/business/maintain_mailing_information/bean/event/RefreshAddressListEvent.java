package com.synelio.fastwarehouse.business.maintain_mailing_information.bean.event;

/**
 * 刷新addresslist的事件
 */

public class RefreshAddressListEvent {
}
