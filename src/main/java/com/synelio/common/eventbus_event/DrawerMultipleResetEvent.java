/*
 * Carries only a set of selected positions, held by reference, with no FilterBean list alongside
 * it.
 */
package com.synelio.common.eventbus_event;

import java.util.Set;

public class DrawerMultipleResetEvent {
    /**
     * May be empty or null; the constructor stores whatever it is given.
     */
    private Set<Integer> selectedPositionSet;

    public DrawerMultipleResetEvent(Set<Integer> selectedPositionSet) {
        this.selectedPositionSet = selectedPositionSet;
    }

    public Set<Integer> getSelectedPositionSet() {
        return selectedPositionSet;
    }

    public void setSelectedPositionSet(Set<Integer> selectedPositionSet) {
        this.selectedPositionSet = selectedPositionSet;
    }
}
