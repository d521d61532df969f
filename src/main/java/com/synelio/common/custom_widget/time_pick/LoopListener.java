/*
 * Receives the selected item index; the dialog's listeners ignore it and reread wheel text.
 */
package com.synelio.common.custom_widget.time_pick;

/**
 * Loop滚动监听器
 */
public interface LoopListener {
    void onItemSelect(int item);
}
