/*
 * Stand-in for the Weex SDK (a page renderer, not rebuilt): only the members this app calls, so that
 * MobileApplication can register its modules and WeexPageActivity can run; see WXSDKInstance.
 */
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
