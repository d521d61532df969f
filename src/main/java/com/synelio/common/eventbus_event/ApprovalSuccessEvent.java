/*
 * Event with no fields; posting an instance is itself the signal.
 */
package com.synelio.common.eventbus_event;

public class ApprovalSuccessEvent {
    //审批操作成功后的通知
    public ApprovalSuccessEvent() {

    }
}
