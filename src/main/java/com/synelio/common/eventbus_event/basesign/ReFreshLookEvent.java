/*
 * Carries no data; its type alone is the signal.
 */
package com.synelio.common.eventbus_event.basesign;

public class ReFreshLookEvent {
    public ReFreshLookEvent() {
    }
}
