/*
 * Wraps a Tencent X5 WebView in a LinearLayout with a title bar (close button, refresh button,
 * title text), a progress bar and a StateLayout, all styled from XML attributes. The constructor
 * inflates the layout, applies the attributes, then installs settings and two clients whose
 * callbacks drive the rest. loadUrl puts the StateLayout on its progress view. The WebViewClient
 * flags errors and shows the network view, and the chrome client hides the bar and reveals content
 * at 100 unless an error was flagged. isError is shared by both clients and is reset at each page
 * start.
 */
package com.synelio.common.custom_widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.synelio.common.R;
import com.synelio.common.custom_widget.state_layout.StateLayout;

/**
 * 封装x5webView
 */

public class X5WebView extends LinearLayout implements View.OnClickListener {
    private ImageView mClose;
    private ImageView mRefresh;
    private TextView mTitle;
    /**
     * Defaults to true, so page titles reported by the chrome client overwrite the title text;
     * setContentTitle(false) keeps a title set by XML or setTitle.
     */
    private boolean isContentTitle = true;
    private ProgressBar mProgressBar;
    private LinearLayout mTitleItem;
    private WebView mWebView;
    private Context mContext;
    /**
     * Starts on the empty view in the constructor, moves to progress in loadUrl, to network on
     * error and to content at full progress.
     */
    StateLayout mStateLayout = null;
    /**
     * Set after the first time progress reaches 100, when one extra reload is issued; nothing
     * resets it, so later loads are not reloaded.
     */
    private boolean isFirst = false;
    /**
     * True once the current page load has reported an error; cleared when a new page starts.
     */
    private boolean isError = false;
    /**
     * Optional; when set, its return value is used by shouldOverrideUrlLoading instead of isJump.
     */
    private OnShouldOverrideUrlLoadingListener mOnShouldOverrideUrlLoadingListener;

    public void setOnShouldOverrideUrlLoadingListener(OnShouldOverrideUrlLoadingListener onShouldOverrideUrlLoadingListener) {
        mOnShouldOverrideUrlLoadingListener = onShouldOverrideUrlLoadingListener;
    }

    public X5WebView(Context context) {
        this(context, null);
    }

    /**
     * Attributes default to the close and refresh drawables and VISIBLE for every visibility flag,
     * so a bare tag shows the whole title bar.
     */
    public X5WebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.X5WebView);
        int leftimage = typedArray.getResourceId(R.styleable.X5WebView_left_image, R.drawable.close);
        int rightimage = typedArray.getResourceId(R.styleable.X5WebView_right_image, R.drawable.refresh);
        String title = typedArray.getString(R.styleable.X5WebView_x5_title);

        // The raw int goes straight to setVisibility, so these attributes must hold View
        // visibility values (VISIBLE 0, INVISIBLE 4, GONE 8).
        int title_item_visible = typedArray.getInt(R.styleable.X5WebView_title_item_visible, View.VISIBLE);
        int left_visible = typedArray.getInt(R.styleable.X5WebView_left_visible, View.VISIBLE);
        int right_visible = typedArray.getInt(R.styleable.X5WebView_right_visible, View.VISIBLE);
        int title_visible = typedArray.getInt(R.styleable.X5WebView_title_visible, View.VISIBLE);


        mContext = context;
        // Attaching to this layout makes the inflated children ours, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.view_x5_webview, this, true);
        mClose = (ImageView) findViewById(R.id.img_close);
        mTitleItem = (LinearLayout) findViewById(R.id.title_item);
        mRefresh = (ImageView) findViewById(R.id.img_refresh);
        mTitle = (TextView) findViewById(R.id.title);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mWebView = (WebView) findViewById(R.id.webview);
        mStateLayout = (StateLayout) findViewById(R.id.content_state_id);
        // Until loadUrl is called the web view is covered by the empty view.
        mStateLayout.showEmptyView("请输入正确的网址", false);
        mTitleItem.setVisibility(title_item_visible);
        mClose.setImageResource(leftimage);
        mClose.setVisibility(left_visible);
        mRefresh.setImageResource(rightimage);
        mRefresh.setVisibility(right_visible);
        mTitle.setText(title);
        mTitle.setVisibility(title_visible);
        // Clients are installed only after every view is found, because their callbacks touch
        // mProgressBar, mTitle and mStateLayout.
        initWebViewSettings();
        // Passing false makes shouldOverrideUrlLoading return false when no listener is set, so
        // links load inside this web view.
        setWebViewClient(false);
        setWebChromeClient();
        mClose.setOnClickListener(this);
        mRefresh.setOnClickListener(this);
        // Recycled after the last attribute read; the TypedArray must not be used after this.
        typedArray.recycle();

    }

    public void loadUrl(String url) {
        // The progress view stays until the chrome client reports 100 for a load that had no
        // error.
        mStateLayout.showProgressView("正在加载网页", false);
        mWebView.loadUrl(url);
    }

    /**
     * 此处可选择是否使用自带浏览器
     *
     * @param isJump 是否使用自带浏览器
     */
    private void setWebViewClient(final boolean isJump) {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (mOnShouldOverrideUrlLoadingListener != null) {
                    return mOnShouldOverrideUrlLoadingListener.OnShouldOverrideUrlLoading(webView, url);
                }
                return isJump;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Without this, an error from an earlier page would keep the content hidden after
                // a later successful load.
                isError = false;
            }


            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // Any reported error replaces the content with the network view. A later
                // load that completes at 100% without error shows the content again.
                isError = true;
                mStateLayout.showNetworkView("网址不存在", false);
            }
        });
    }

    public interface OnShouldOverrideUrlLoadingListener {
        boolean OnShouldOverrideUrlLoading(WebView webView, String url);
    }

    private void setWebChromeClient() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Example: an error at 40% sets isError, so at 100 the bar hides but the network
                // view stays.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(GONE);
                    if (!isError)
                        mStateLayout.showContentView();
                    // The first completed load reloads once; that reload's own 100 finds isFirst
                    // true and stops there.
                    if (!isFirst){
                        mWebView.reload();
                        isFirst = true;
                    }
                } else {
                    // The bar was hidden by the previous 100, so a new load shows it again on its
                    // first progress report.
                    if (mProgressBar.getVisibility() == GONE)
                        mProgressBar.setVisibility(VISIBLE);
                    mProgressBar.setProgress(newProgress);

                }
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Only page titles are gated; setTitle always writes unless its text is empty.
                if (isContentTitle) {
                    mTitle.setText(title);
                }
            }
        });
    }

    public WebView getWebView() {
        return mWebView;
    }

    private void initWebViewSettings() {
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Pages are fetched from the network instead of the HTTP cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    public void setTitle(String title) {
        // Null or empty text is ignored, so the current title stays.
        if (!TextUtils.isEmpty(title))
            mTitle.setText(title);
    }

    /**
     * res is a string resource id, not text.
     */
    public void setTitle(int res) {
        mTitle.setText(res);
    }

    public void setContentTitle(boolean contentTitle) {
        isContentTitle = contentTitle;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            // With no listener, close finishes the hosting activity, which requires mContext to be
            // an Activity; other contexts fail the cast.
            if (onCloseListener != null) {
                onCloseListener.onClose();
            } else {
                ((Activity) mContext).finish();
            }
        } else if (id == R.id.img_refresh) {
            // A reload passes through onPageStarted, so isError is cleared and the state layout
            // can return to content.
            mWebView.reload();
        }
    }

    OnCloseListener onCloseListener;

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public interface OnCloseListener {
        void onClose();
    }
}
