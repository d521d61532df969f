/*
 * Hosts a JsBridge web view that shows a card page with an optional back side, and covers it with
 * a loading, error or empty state layer until the page reports it is ready. onActivityCreated
 * looks up the views, reads the fragment arguments and loads the URL, then registers the EventBus
 * subscriber and the JavaScript handlers. The page drives the fragment through these handlers: it
 * can hide the loading layer, show an error or empty view, request logout, open order tracking or
 * send message details. Message details decide the label, state and click target of the go button,
 * sometimes through a follow-up operation lookup over NoHttpUtils.
 */
package com.synelio.common.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.synelio.common.BuildConfig;
import com.synelio.common.R;
import com.synelio.common.activity.BaseCardDeskActivity;
import com.synelio.common.activity.base.BaseFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.bean.response.NotificationDetailsResponseBean;
import com.synelio.common.bean.response.OperationDetailsResponseBean;
import com.synelio.common.custom_widget.state_layout.StateLayout;
import com.synelio.common.eventbus_event.BackListenerEvent;
import com.synelio.common.eventbus_event.LogoutEvent;
import com.synelio.common.eventbus_event.MessageCenterRouterEvent;
import com.synelio.common.eventbus_event.OperationStateEvent;
import com.synelio.common.http.NoHttpUtils;
import com.synelio.common.tools.AnimationUtils;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * ARouter registers this fragment under this path string, so other code can open it by the path
 * instead of the class.
 */
@Route(path = "/common/BridgeWebView")
public class CommonBridgeWebViewFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code passed to NoHttpUtils.httpPost and matched again in
     * mOnResponseListener.onSucceed to recognise the operation lookup response.
     */
    private static final int REQUEST_GET_OPERATION_INFO = 0;
    protected BridgeWebView mWebView = null;
    /**
     * Back side of the card; it only loads oppositeUrl when the flip view is clicked.
     */
    protected BridgeWebView mOppositeWebView = null;
    protected StateLayout mStateLayout;

    /**
     * Empty or null means the card is single-sided: the flip view is hidden, and the back key pops
     * this fragment instead of clearing the activity back stack.
     */
    private String oppositeUrl = null;
    private String mTitle = null;
    private String mOutsiteTitle = null;
    /**
     * Toggled on every flip click; true means the back side is showing and mOutsiteTitle is the
     * active title.
     */
    private boolean isOutsite = false;
    /**
     * Raw JSON of the last message details whose code was "0"; it is posted in
     * MessageCenterRouterEvent when the go button is clicked.
     */
    private String mMessageContent = "";
    private String mMessageType = "";
    /**
     * When true, a custom web view client hides the loading layer as soon as the page finishes,
     * without waiting for the page to call hideProgress.
     */
    private boolean mHideProgress = false;
    /**
     * Taken from the feature of a task_notice message and reused by the OperationStateEvent
     * subscriber to fetch the operation again.
     */
    private String mCardUkid;

    protected ImageView mFlipView;
    protected RelativeLayout mRlContent;
    protected RelativeLayout mRlFront;
    protected RelativeLayout mRlOpposite;
    protected RelativeLayout mRlComplaints;
    protected RelativeLayout mRlPrompt;
    protected RelativeLayout mRlCollection;
    protected Button mGoBtn;

    /**
     * The "data" argument; it is the reply to JavaScript calls that have no named handler and is
     * also pushed to the page's getData.
     */
    protected String mData;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching to the container; child views are looked up later
        // in initView, once the fragment's view exists.
        return inflater.inflate(R.layout.fragment_common_bridge_web_view, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters: initView must fill the view fields before initData uses mFlipView and
        // mWebView, and before initEvent registers handlers on mWebView.
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initEvent, so EventBus stops delivering back-key and
        // operation events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        mWebView.destroy();
        mWebView = null;
    }

    private void initView() {
        mWebView = (BridgeWebView) $(R.id.bridge_web_view);
        mOppositeWebView = (BridgeWebView) $(R.id.bridge_opposite_web_view);
        mStateLayout = (StateLayout)$(R.id.sl_state);
        mFlipView = (ImageView)$(R.id.iv_flip);
        mRlContent = (RelativeLayout) $(R.id.rl_content);
        mRlFront = (RelativeLayout) $(R.id.rl_front);
        mRlOpposite = (RelativeLayout) $(R.id.rl_opposite);
        mRlComplaints = (RelativeLayout)$(R.id.rl_tucao);
        mRlPrompt = (RelativeLayout)$(R.id.rl_tishi);
        mRlCollection = (RelativeLayout)$(R.id.rl_shoucang);
        mGoBtn = (Button)$(R.id.btn_go);

        mFlipView.setOnClickListener(this);
        // The back side stays gone until the flip animation brings it in.
        mRlOpposite.setVisibility(View.GONE);

        // The content is INVISIBLE rather than GONE, so it keeps its layout while the state layout
        // shows the progress view on top; hideProgress reverses both.
        mRlContent.setVisibility(View.INVISIBLE);
        mStateLayout.setVisibility(View.VISIBLE);
        mRlComplaints.setOnClickListener(this);
        mRlPrompt.setOnClickListener(this);
        mRlCollection.setOnClickListener(this);

        mStateLayout.showProgressView(true);
    }

    private void initData(){
        Bundle bundle = getArguments();
        // Arguments must be set before this fragment is attached; "url" is the front page loaded
        // at the end of this method.
        String url = bundle.getString("url");
        oppositeUrl = bundle.getString("oppositeUrl");
        // TextUtils.isEmpty treats both null and "" as single-sided, for example when the opening
        // code passed only "url".
        if(TextUtils.isEmpty(oppositeUrl)){
            mFlipView.setVisibility(View.GONE);
            ((BaseCardDeskActivity) mActivity).showRefreshBt();
            ((BaseCardDeskActivity) mActivity).hideScanFgBt();
        }
        else{
            mFlipView.setVisibility(View.VISIBLE);
            ((BaseCardDeskActivity) mActivity).hideRefreshBt();
            ((BaseCardDeskActivity) mActivity).showScanFgBt();
        }

        mData =  bundle.getString("data");
        mTitle = bundle.getString("title");
        mOutsiteTitle = bundle.getString("outSiteTitle");
        mMessageType = bundle.getString("messageType");
        // getBoolean returns false when "hideProgress" is absent, so by default only the page's
        // own hideProgress call removes the loading layer.
        mHideProgress = bundle.getBoolean("hideProgress");

        mWebView.loadUrl(url);
    }

    private void initEvent(){
        EventBus.getDefault().register(this);
        registJsMethod();
        if(mHideProgress){
            // Replaces the web view client with a BridgeWebViewClient subclass; calling
            // super.onPageFinished keeps the bridge's own page-finished work before the loading
            // layer is hidden.
            mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    ((BaseCardDeskActivity) mActivity).hideRefreshBt();
                    ((BaseCardDeskActivity) mActivity).showScanFgBt();
                    hideProgress();
                }
            });

        }
    }

    @Override
    public void setTitle() {
        // The title is only set while this fragment is on top of the stack; a non-empty message
        // type wins over the "title" argument, and an unknown type leaves the title as it was.
        if (peekFragment() instanceof CommonBridgeWebViewFragment) {
            if(!TextUtils.isEmpty(mMessageType)){
                updateTitle(mMessageType);
            }
            else{
                mActivity.setTitle(mTitle);
            }
        }
    }

    @Override
    public void requestDatas() {

    }

    private void registJsMethod(){
        // Remote debugging of web content is turned on only in debug builds, and only on KitKat or
        // later where the API exists.
        if (BuildConfig.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)   //调试版打开网页调试
        {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        //注册默认handler
        mWebView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(mData);
            }
        });
        /**
         * 注册showProgress和hideProgress，hideProgress用来在页面加载完成后显示内容
         */
        mWebView.registerHandler("showProgress", new BridgeHandler() {
            // Registered as a no-op, because initView already shows the progress view.
            @Override
            public void handler(String data, CallBackFunction function) {
            }
        });

        mWebView.registerHandler("hideProgress", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Same steps as hideProgress(): the visibility checks skip work when the content
                // is already shown, so repeated calls from the page do nothing extra.
                if(mRlContent.getVisibility()!= View.VISIBLE){
                    mRlContent.setVisibility(View.VISIBLE);
                }
                if(mStateLayout.getVisibility()!= View.INVISIBLE){
                    mStateLayout.setVisibility(View.INVISIBLE);
                    mStateLayout.showContentView();
                }
                dismissProgressDialog();
            }
        });

        /**
         * 注册gotoLogin，供js通知注销登录
         */
        mWebView.registerHandler("gotoLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only posts the event; the logout itself is left to whatever subscriber handles
                // LogoutEvent.
                EventBus.getDefault().post(new LogoutEvent("logout"));
            }
        });


        /**
         * showErrorMsg用于js通知java层页面出现错误，并返回错误信息
         */
        mWebView.registerHandler("showErrorMsg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //隐藏内容，显示错误视图，点击后重新加载
                mRlContent.setVisibility(View.INVISIBLE);
                mStateLayout.setVisibility(View.VISIBLE);
                // The text sent by the page becomes the error message, and tapping the error view
                // reloads the front page so it can report again.
                mStateLayout.showSystemView(data, true);
                mStateLayout.setSystemListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        mWebView.reload();
                    }
                });
                LogUtils.showErrLog("showErrorMsg");
            }
        });

        /**
         * dataEmptyOperation用于js通知java层页面无数据，并返回空视图信息
         */
        mWebView.registerHandler("dataEmptyOperation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //隐藏内容，显示空视图，点击后重新加载
                mRlContent.setVisibility(View.INVISIBLE);
                mStateLayout.setVisibility(View.VISIBLE);
                // Same pattern as showErrorMsg, but with the empty view; a tap reloads the page.
                mStateLayout.showEmptyView(data, true);
                mStateLayout.setEmptyListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        mWebView.reload();
                    }
                });
                LogUtils.showErrLog("showEmptyView");
            }
        });

        /**
         * 调用js的getData，发送数据到js页面
         */
        mWebView.callHandler("getData", mData, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                ToastUtils.showToast(data);
            }
        });
        /**
         * 调用js的getToken，发送token到js页面
         */
        mWebView.callHandler("getToken", sp.getValue("sp_token"), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });

        /**
         *注册订单跟踪跳转
         */
        mWebView.registerHandler("reponseOrdersMonitorClick", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                // Opens the order tracking fragment by its route path with no arguments.
                pushFragment("/contract/ImportOrdersMonitorPagerFragment", null);
            }
        });

        mWebView.registerHandler("responseMessageDetails", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                try {
                    // Any parse or access failure falls into the catch below, which only prints
                    // the stack trace and leaves the go button as it was.
                    NotificationDetailsResponseBean detailsResponseBean = JSON.parseObject(data, NotificationDetailsResponseBean.class);
                    if (detailsResponseBean != null) {
                        if (detailsResponseBean.getData() != null && detailsResponseBean.getData().getData() != null) {
                            String messageType = detailsResponseBean.getData().getData().getMessageType();
                            final NotificationDetailsResponseBean.DataBeanX.DataBean.FeatureBean featureBen = detailsResponseBean.getData().getData().getFeature();
                            // Only code "0" updates the button; any other code shows the
                            // response's msg as a toast.
                            if ("0".equals(detailsResponseBean.getData().getCode())) {
                                // Saved before branching, so both go button click listeners post
                                // these exact details.
                                mMessageContent = data;
                                // For task notices the button state depends on the operation, so
                                // it is decided later in mOnResponseListener after
                                // getOperationInfo.
                                if ("task_notice".equals(messageType)) {
                                    if (featureBen != null) {
                                        mCardUkid = featureBen.getCardUkid();
                                        getOperationInfo(mCardUkid);
                                    }

                                } else if ("function_notice".equals(messageType) || "message_notice".equals(messageType)) {
                                    if (featureBen != null) {
                                        mGoBtn.setVisibility(View.VISIBLE);
                                        mGoBtn.setEnabled(true);
                                        // The label is the "go" string for function notices and
                                        // the "view" string for message notices, followed by the
                                        // operation name; a null name leaves only the prefix.
                                        if ("function_notice".equals(messageType)) {
                                            mGoBtn.setText(getString(R.string.go) + (featureBen.getOperationName() == null ? "" : featureBen.getOperationName()));
                                        } else if ("message_notice".equals(messageType)) {
                                            mGoBtn.setText(getString(R.string.view) + (featureBen.getOperationName() == null ? "" : featureBen.getOperationName()));
                                        }
                                        mGoBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                EventBus.getDefault().post(new MessageCenterRouterEvent(mMessageContent));
                                            }
                                        });
                                    }

                                } else {
                                    // Any other message type, such as system_notice, has no
                                    // button.
                                    mGoBtn.setVisibility(View.GONE);
                                }

                            } else {
                                toast(detailsResponseBean.getData().getMsg());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshClick() {
        // Sends the token again only when this fragment is on top, so a refresh aimed at another
        // fragment does not reach this page.
        if (peekFragment() instanceof CommonBridgeWebViewFragment) {
            mWebView.callHandler("getToken", sp.getValue("sp_token"), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if(R.id.iv_flip == v.getId()){
            // Each click runs the card animation between the front and opposite layouts.
            AnimationUtils.cardTransAnims(mRlContent, mRlFront, mRlOpposite, null);
            // The back page is reloaded on every click, in both flip directions.
            if(!TextUtils.isEmpty(oppositeUrl)){
                mOppositeWebView.loadUrl(oppositeUrl);
            }

            // The first click sets isOutsite to true and shows mOutsiteTitle; the second click
            // sets it back to false and restores mTitle.
            isOutsite = !isOutsite;

            if(isOutsite){
                mActivity.setTitle(mOutsiteTitle);
            }
            else{
                mActivity.setTitle(mTitle);
            }
        }
        else if(R.id.rl_tucao == v.getId()){
            ToastUtils.showToast("吐槽");
        }
        else if(R.id.rl_tishi == v.getId()){
            ToastUtils.showToast("提示");
        }
        else if(R.id.rl_shoucang == v.getId()){
            ToastUtils.showToast("收藏");
        }
    }
    /**
     * 监听点击系统返回键
     *
     * @param message 返回键事件
     */
    public void onEventMainThread(BackListenerEvent message) {
        // The back key is handled only when this fragment is on top and the event names this
        // class, so events meant for other fragments are ignored.
        if (peekFragment() instanceof CommonBridgeWebViewFragment) {
            if ("CommonBridgeWebViewFragment".equals(message.getMsg())) {
                if(TextUtils.isEmpty(oppositeUrl)){
                    popFragment();
                }
                else{
                    ((BaseCardDeskActivity) mActivity).cleanBackStack();
                }
            }
        }
    }

    public void onEventMainThread(OperationStateEvent event) {
        // Fetches the operation again with the stored card id so the go button reflects its new
        // state.
        getOperationInfo(mCardUkid);
    }

    /**
     * Maps a message type to its title string; any type not listed leaves the title unchanged.
     */
    private void updateTitle(String messageType) {
        if ("system_notice".equals(messageType)) {
            mActivity.setTitle(mActivity.getString(R.string.system_notice));
        } else if ("notice".equals(messageType)) {
            mActivity.setTitle(mActivity.getString(R.string.notice));
        } else if ("task_notice".equals(messageType)) {
            mActivity.setTitle(mActivity.getString(R.string.task_notice));
        } else if ("function_notice".equals(messageType)) {
            mActivity.setTitle(mActivity.getString(R.string.function_notice));
        } else if ("team_notice".equals(messageType)) {
            mActivity.setTitle(mActivity.getString(R.string.team_notice));
        } else if ("message_notice".equals(messageType)) {
            mActivity.setTitle(mActivity.getString(R.string.message_notice));
        }
    }

    /**
     * Posts the card id as operationUkid; the response comes back in mOnResponseListener under
     * REQUEST_GET_OPERATION_INFO.
     */
    private void getOperationInfo(String operationUkid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("operationUkid", operationUkid);
        NoHttpUtils.httpPost("router/api?method=TsOperationService.getOperation&version=1.0.0", map, mOnResponseListener, REQUEST_GET_OPERATION_INFO);
    }

    /**
     * Shared by every request this fragment sends; the request code picks the branch, and only
     * REQUEST_GET_OPERATION_INFO has one.
     */
    NoHttpUtils.OnResponseListener mOnResponseListener = new NoHttpUtils.OnResponseListener() {
        @Override
        public void onSucceed(CommonClass response, int requestCode) {
            switch (requestCode) {
                case REQUEST_GET_OPERATION_INFO:
                    // Code "0" with data updates the button, a code other than "0" hides it, and
                    // code "0" with null data leaves it unchanged.
                    if ("0".equals(response.getCode())) {
                        if (response.getData() != null) {
                            OperationDetailsResponseBean detailsResponseBean = JSON.parseObject(response.getData().toString(), OperationDetailsResponseBean.class);
                            mGoBtn.setVisibility(View.VISIBLE);
                            // Status "10" or "15" shows a disabled button whose text is the
                            // operation name followed by the invalidate string.
                            if ("10".equals(detailsResponseBean.getStatus()) || "15".equals(detailsResponseBean.getStatus())) {
                                mGoBtn.setEnabled(false);
                                mGoBtn.setText(detailsResponseBean.getOperationName() + mActivity.getString(R.string.invalidate));
                            } else {
                                mGoBtn.setEnabled(true);
                                // Any other status enables the button as "go" plus the operation
                                // name, for example the go string followed by the name returned
                                // for this operation.
                                mGoBtn.setText(mActivity.getString(R.string.go) + (detailsResponseBean.getOperationName() == null ? "" : detailsResponseBean.getOperationName()));
                                mGoBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        EventBus.getDefault().post(new MessageCenterRouterEvent(mMessageContent));
                                    }
                                });
                            }
                        }
                    } else {
                        mGoBtn.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        @Override
        public void onFailed(String result, int requestCode) {
            // A failed request hides the button instead of leaving a label that may no longer be
            // correct.
            mGoBtn.setVisibility(View.GONE);
        }

        @Override
        public void onFinish(int requestCode) {

        }
    };

    /**
     * Called when the page finishes loading while mHideProgress is set; it does the same work as
     * the page's hideProgress handler.
     */
    private void hideProgress(){
        if(mRlContent.getVisibility()!= View.VISIBLE){
            mRlContent.setVisibility(View.VISIBLE);
        }
        if(mStateLayout.getVisibility()!= View.INVISIBLE){
            mStateLayout.setVisibility(View.INVISIBLE);
            mStateLayout.showContentView();
        }
        dismissProgressDialog();
    }
}
