/*
 * Callback interface that passes a list of URL strings when an item is clicked.
 */
package com.synelio.common.custom_widget.media;

import java.util.List;

public interface  OnItemClickListener {
    /**
     * <li>功能描述：条目点击时的监听事件
     */
    void onItemClick(List<String> urls);
}
