/*
 * Callback interface with one no-argument method, fired after the add action is tapped.
 */
package com.synelio.common.custom_widget.media;

public interface OnItemPlusListener {
    /**
     * <li>功能描述：点击添加之后的监听事件
     */
    void onItemPlus();
}
