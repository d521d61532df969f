/*
 * Stand-in for the Weex SDK (a page renderer, not rebuilt): only the members this app calls, so that
 * MobileApplication can register its modules and WeexPageActivity can run; see WXSDKInstance.
 */
package com.taobao.weex.adapter;

import android.widget.ImageView;

public interface IWXImgLoaderAdapter {
    void setImage(String url, ImageView view);
}
