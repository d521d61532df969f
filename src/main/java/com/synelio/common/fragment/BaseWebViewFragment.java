/*
 * Shows a web page inside a fragment reachable by the "/common/BaseWebViewFragment" route.
 * initView takes the page address and title from the fragment arguments and loads them into the
 * X5WebView. A WebViewBackEvent then steps back through the page history before closing the
 * fragment.
 */
package com.synelio.common.fragment;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.X5WebView;
import com.synelio.common.eventbus_event.WebViewBackEvent;

@Route(path = "/common/BaseWebViewFragment")
public class BaseWebViewFragment extends BaseTitleFragment {

    private X5WebView mWebView;

    @Override
    public int getContentId() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void initView(View view) {
        mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mWebView = (X5WebView) findView(view , R.id.x5webview);
        Bundle bundle = getArguments();
        if (null != bundle) {
            String url = bundle.getString("url");
            // Null or empty addresses are skipped, so the view stays blank, but the title is still
            // applied.
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
            }
            String title = bundle.getString("title");
            mTitleText.setText(title);
        }
    }

    @Override
    public void requestDatas() {

    }

    /**
     * Runs on the main thread when a WebViewBackEvent arrives. It moves back one history entry
     * while one exists, and only pops the fragment once the history is exhausted.
     */
    public void onEventMainThread(WebViewBackEvent event) {
        if (mWebView.getWebView().canGoBack()) {
            mWebView.getWebView().goBack();
        } else {
            popFragment();
        }
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void onSuccess(CommonClass commonClass, int requestCode) {

    }

}
