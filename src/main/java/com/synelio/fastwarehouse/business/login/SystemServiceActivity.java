/*
 * Shows the service agreement page in an X5WebView: onCreate inflates the layout, assignViews
 * looks up the view and turns off its content title, and initData loads protocol.html.
 */
package com.synelio.fastwarehouse.business.login;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.synelio.common.activity.base.BaseActivity;
import com.synelio.common.common.Common;
import com.synelio.common.custom_widget.X5WebView;
import com.synelio.fastwarehouse.R;

/**
 * 跳转系统服务页
 */
public class SystemServiceActivity extends BaseActivity {
    private X5WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_service);
        assignViews();
        initData();
    }


    private void assignViews() {
        mWebView = (X5WebView) findView(R.id.tencent_webview);
        mWebView.setContentTitle(false);
    }


    /**
     * Only the page name is given here; the full address is built by Common.getWebUrl.
     */
    private void initData() {
        /*
         * WebView加载web资源
         */
        mWebView.loadUrl(Common.getInstance().getWebUrl("protocol.html"));
    }

}
