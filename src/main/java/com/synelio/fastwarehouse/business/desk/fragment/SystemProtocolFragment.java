/*
 * Shows the system agreement page in an X5WebView that fills the fragment, without a title and
 * without the line under the title bar. The URL is loaded in requestDatas, not in initView, and
 * the web view's close callback pops only this fragment. onSuccess does nothing, since no HTTP
 * request is made here.
 */
package com.synelio.fastwarehouse.business.desk.fragment;

import android.graphics.PixelFormat;
import android.view.View;

import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.common.Common;
import com.synelio.common.custom_widget.X5WebView;
import com.synelio.fastwarehouse.R;

/**
 * 系统协议
 */
public class SystemProtocolFragment extends BaseTitleFragment {
    private X5WebView mWebView;

    @Override
    public int getContentId() {
        return R.layout.fragment_system_protocol;
    }

    @Override
    public CharSequence getTitle() {
        // Returns null, so the title bar shows no text.
        return null;
    }

    @Override
    public void initView(View view) {
        // Sets a translucent window pixel format on the hosting activity before the web view is
        // looked up, and the change stays on that window after this page is popped.
        mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        showTitleBottomLine(false);
        mWebView = (X5WebView) findView(view, R.id.x5webview);
        // The close icon leaves the agreement page only, not the hosting activity.
        mWebView.setOnCloseListener(new X5WebView.OnCloseListener() {
            @Override
            public void onClose() {
                popFragment();
            }
        });
    }

    @Override
    public void requestDatas() {
        // The page address is built by Common from "protocol.html", so it follows whatever web
        // base URL Common holds.
        mWebView.loadUrl(Common.getInstance().getWebUrl("protocol.html"));
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {

    }
}
