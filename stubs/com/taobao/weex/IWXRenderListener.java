/*
 * Stand-in for the Weex SDK (a page renderer, not rebuilt): only the members this app calls, so that
 * MobileApplication can register its modules and WeexPageActivity can run; see WXSDKInstance.
 */
package com.taobao.weex;

import android.view.View;

public interface IWXRenderListener {
    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
