/*
 * Has no fields or logic; receivers act on the event type alone.
 */
package com.synelio.common.eventbus_event;

/**
 * 通知界面刷新数据
 */

public class PcImportBackEvent {

    public PcImportBackEvent() {

    }
}
