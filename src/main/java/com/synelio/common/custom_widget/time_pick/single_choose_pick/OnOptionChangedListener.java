/*
 * A single-method callback that receives an index when an option changes.
 */
package com.synelio.common.custom_widget.time_pick.single_choose_pick;

public interface OnOptionChangedListener{
    void onOptionChanged(int index);
}
