/*
 * Event with no fields that implements Serializable, so an instance can also go into a Bundle or
 * Intent extra.
 */
package com.synelio.common.eventbus_event;

import java.io.Serializable;

/**
 * eventbus—返回首页消息通知类
 */

public class BaseBackToSJPEvent implements Serializable {
    public BaseBackToSJPEvent() {

    }
}
