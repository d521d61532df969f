/*
 * Runs the express account authorization page in an embedded X5 web view and detects the end of
 * the flow when the page redirects to a particular host. On that redirect the page load is
 * stopped, a progress dialog appears, and 2000 ms later the grant result is queried. A success
 * code pops this fragment and posts an event chosen by the "type" argument, so the calling screen
 * can refresh. The close button steps back through the web history before leaving the fragment.
 */
package com.synelio.fastwarehouse.business.express_account.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.X5WebView;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.express_account.event.GrantSuccessEvent;
import com.synelio.fastwarehouse.business.express_rule.event.UpdateRuleEvent;

import de.greenrobot.event.EventBus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class BindAccountFragment extends BaseTitleFragment {
    private final static int REQUEST_GET_GRANT_RESULT = 0;

    private X5WebView mWebView;
    /**
     * Created in initView without an explicit Looper, so the delayed grant check runs on the
     * looper of the thread that called initView.
     */
    private Handler mHandler;

    /**
     * Chooses which event is posted on success. "ExpressAccount" posts GrantSuccessEvent,
     * "ExpressRule" posts UpdateRuleEvent, and any other value, including null, posts nothing.
     */
    private String mType;

    @Override
    public int getContentId() {
        return R.layout.fragment_bind_account;
    }

    @Override
    public void initView(View view) {
        mWebView = findView(view, R.id.web_view);
        mHandler = new Handler();
        hideTheTitleBar();
    }

    @Override
    protected void loadDatas() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            String url = bundle.getString("url");
            mType = bundle.getString("type");
            mWebView.setTitle(R.string.express_account_bind_account);
            mWebView.loadUrl(url);
            mWebView.setOnShouldOverrideUrlLoadingListener(new X5WebView.OnShouldOverrideUrlLoadingListener() {
                @Override
                public boolean OnShouldOverrideUrlLoading(WebView webView, String url) {
                    // Returning true keeps the web view from loading the redirect. Any other URL,
                    // including one that fails to parse, returns false and loads normally.
                    try {
                        // Redirect back to the app's own host means the grant flow finished
                        if (new URL(url).getHost().contains("depot.example")) {
                            showProgressDialog();
                            // The grant query runs 2000 ms after the redirect, with the progress
                            // dialog already showing.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getGrantResult();
                                }
                            }, 2000);
                            return true;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                    return false;
                }
            });
            mWebView.setOnCloseListener(new X5WebView.OnCloseListener() {
                @Override
                public void onClose() {
                    if (mWebView.getWebView().canGoBack())
                        mWebView.getWebView().goBack();
                    else
                        popFragment();
                }
            });
        }
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        switch (what) {
            case REQUEST_GET_GRANT_RESULT:
                if ("0".equals(commonClass.getCode())) {
                    toast(R.string.express_account_grant_success);

                    // On code "0", the fragment is popped and the type-specific event is then
                    // posted. Any other code only shows the failure toast and leaves the page
                    // open.
                    popFragment();
                    if ("ExpressAccount".equals(mType))
                        EventBus.getDefault().post(new GrantSuccessEvent());
                    else if ("ExpressRule".equals(mType))
                        EventBus.getDefault().post(new UpdateRuleEvent());
                } else
                    toast(R.string.express_account_grant_fail);
                break;
        }
    }

    /**
     * Posts an empty parameter map; the response comes back to onSuccess under
     * REQUEST_GET_GRANT_RESULT.
     */
    private void getGrantResult() {
        Map<String, String> paramMap = new HashMap<>();
        httpPost("bxzwarehouse/edi/checkRelateResult", paramMap, REQUEST_GET_GRANT_RESULT);
    }
}
