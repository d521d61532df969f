/*
 * Holds one selected position as a boxed Integer, which can be null where an int could not.
 */
package com.synelio.common.eventbus_event;

public class DrawerSingleSelectEvent {
    /**
     * A receiver that unboxes a null value here into an int gets a NullPointerException.
     */
    private Integer selectedPosition;

    public DrawerSingleSelectEvent(Integer selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public Integer getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(Integer selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
