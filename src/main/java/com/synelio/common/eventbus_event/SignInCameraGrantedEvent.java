/*
 * Event with no fields; the empty constructor is its only member, so its type alone carries the
 * signal.
 */
package com.synelio.common.eventbus_event;

/**
 * 用户授权验证通过后器材请求权限,通知出库单二维码
 */

public class SignInCameraGrantedEvent {
    public SignInCameraGrantedEvent() {
    }
}
