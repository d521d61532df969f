/*
 * A single-method callback that receives an item index on selection.
 */
package com.synelio.common.custom_widget.time_pick.single_choose_pick;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
