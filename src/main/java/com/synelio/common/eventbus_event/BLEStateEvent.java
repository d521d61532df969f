/*
 * Holds one state string, set by the constructor and returned unchanged by getState.
 */
package com.synelio.common.eventbus_event;

public class BLEStateEvent {
    private String state;

    public BLEStateEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
