/*
 * Builds a fragment shell around a subclass's own layout: a plain title bar and a transparent
 * ("trans") variant, a StateLayout for loading, empty, network and error states, a no-wifi-match
 * notice and a bottom action bar, with the subclass content inflated from getContentId() into the
 * content frame. onCreateView builds the shell and content, then onViewCreated runs init, the
 * subclass's initView and loadDatas in that order, so the title views are bound before subclass
 * code runs. The fragment is registered on the EventBus from onCreate to onDestroy and receives
 * back-key and scan-input events in that span. Requests go through NoHttpUtils with one of two
 * listeners: mListener only relays results, while mOnLoadListener also drives the StateLayout
 * according to the shared isShowProgress flag and offers retry through onReLoad.
 */
package com.synelio.common.activity.base;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.BaseCardDeskActivity;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.state_layout.StateLayout;
import com.synelio.common.eventbus_event.BackListenerEvent;
import com.synelio.common.eventbus_event.ScanEditTextEvent;
import com.synelio.common.http.NetUtils;
import com.synelio.common.http.NoHttpUtils;
import com.synelio.common.tools.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 带有标题的基本Fragment的类，title需要自己添加
 */
public abstract class BaseTitleFragment extends BaseFragment {
    /**
     * Frame inside the shell layout that receives the subclass's content view in onCreateView.
     */
    protected FrameLayout mContentLayout;
    //标题区域
    protected RelativeLayout mTitleViewTrans;
    protected RelativeLayout mTitleView;
    protected TextView mTitleText;
    protected TextView mTitleTextTrans;
    /**
     * Shared state view for progress, empty, network and system-error screens; httpPost and
     * mOnLoadListener switch it between these states.
     */
    protected StateLayout mLoadingView;
    /**
     * Request code for the permission check sent by requestPermissionData; subclasses can
     * recognise that result in onSuccess by this value of what.
     */
    public static final int GET_PERMISSION_RESULT_CODE = 10086;


    /**
     * The subclass content inflated from getContentId(); the scan handler searches only this tree
     * for the focused input.
     */
    private View mRootView;
    private ImageView mBackBtTrans;
    private ImageView mSearchTrans;
    private ImageView mFilterTrans;
    private ImageView mSortTrans;
    protected ImageView mScanBtTrans;
    protected ImageView mCustomBtTrans;
    private ImageView mBackBt;
    private ImageView mSearch;
    protected ImageView mFilter;
    private ImageView mSort;
    protected ImageView mCustomBt;
    protected BottomActionBar mBaseBottomActionBar;
    private View mView;

    // 增加的wifiMatch布局
    protected RelativeLayout mNoWifiMatchLayout;
    private TextView mDescriptionTxt;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events are delivered only while the fragment
        // exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mBaseView;
        mBaseView = inflater.inflate(R.layout.common_fragment_my_new_base, container, false);
        mView = mBaseView.findViewById(R.id.view);
        mNoWifiMatchLayout = (RelativeLayout) mBaseView.findViewById(R.id.rl_no_wifi_match);
        mDescriptionTxt = (TextView) mNoWifiMatchLayout.findViewById(R.id.tv_description);
        // On API 27 and above the notice text tells the user about GPS; older versions get the
        // plain no-wifi-match description.
        if(Build.VERSION.SDK_INT >= 27){
            mDescriptionTxt.setText(R.string.no_wifi_match_gps);
        }else {
            mDescriptionTxt.setText(R.string.no_wifi_match_description);
        }

        mBaseBottomActionBar = (BottomActionBar) mBaseView.findViewById(R.id.base_bottom_action);

        mLoadingView = (StateLayout) mBaseView.findViewById(R.id.loading);
        mContentLayout = (FrameLayout) mBaseView.findViewById(R.id.content);
        // Visibility is decided by the isShowProgress() method here, which returns false by
        // default; this is separate from the isShowProgress field that httpPost sets later.
        mLoadingView.setVisibility(isShowProgress() ? View.VISIBLE : View.GONE);
        mLoadingView.showProgressView(false);

        // Inflated with attachToRoot false and then added by hand, so the subclass layout sits
        // inside mContentLayout rather than directly under container.
        mRootView = inflater.inflate(getContentId(), container, false);
        mContentLayout.addView(mRootView);
        return mBaseView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // init must run before initView so that subclasses can use mTitleView, mTitleText and the
        // other title fields, and loadDatas runs last, once both are set up.
        init(view);
        initView(view);
        loadDatas();
    }

    /**
     * Empty hook, called once per view creation after initView; subclasses override it to start
     * their first request.
     */
    protected void loadDatas() {

    }

    /**
     * Binds both title bars and wires one shared click listener to their buttons. The plain-bar
     * views are used without null checks, so the shell layout must contain them; the trans-bar
     * views are checked for null before use.
     */
    private void init(View view) {
        //标题
        mTitleView = (RelativeLayout) findView(view, R.id.base_title);
        mBackBt = (ImageView) findView(view, R.id.base_fragment_back_bt);
        mTitleText = (TextView) findView(view, R.id.fragment_title_text);
        mSearch = (ImageView) findView(view, R.id.base_iv_search);
        mFilter = (ImageView) findView(view, R.id.base_iv_filter);
        mSort = (ImageView) findView(view, R.id.base_iv_sort);
        mCustomBt = (ImageView) findView(view, R.id.base_img_custom);

        // The title comes from the subclass's abstract getTitle() and is applied to both bars.
        mTitleText.setText(getTitle());

        mTitleViewTrans = (RelativeLayout) findView(view, R.id.base_title_trans);
        mBackBtTrans = (ImageView) findView(view, R.id.base_fragment_back_bt_trans);
        mTitleTextTrans = (TextView) findView(view, R.id.fragment_title_text_trans);
        mSearchTrans = (ImageView) findView(view, R.id.base_iv_search_trans);
        mFilterTrans = (ImageView) findView(view, R.id.base_iv_filter_trans);
        mSortTrans = (ImageView) findView(view, R.id.base_iv_sort_trans);
        mScanBtTrans = (ImageView) findView(view, R.id.base_img_scan_trans);
        mCustomBtTrans = (ImageView) findView(view, R.id.base_img_custom_trans);

        if (mTitleTextTrans != null) {
            mTitleTextTrans.setText(getTitle());
        }
        // One listener serves both bars by matching either bar's id for the same action, so each
        // action needs to be handled only once.
        View.OnClickListener OnButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.base_fragment_back_bt || id == R.id.base_fragment_back_bt_trans) {  //返回
                    // When isBackReturn() is true the subclass's onBackPressed handles the tap;
                    // otherwise the fragment is popped.
                    if (isBackReturn()) {
                        onBackPressed();
                    } else {
                        popFragment();
                    }
                } else if (id == R.id.base_iv_search || id == R.id.base_iv_search_trans) {  //搜索
                    searchClick();
                } else if (id == R.id.base_iv_filter || id == R.id.base_iv_filter_trans) {  //过滤
                    filterClick();
                } else if (id == R.id.base_iv_sort || id == R.id.base_iv_sort_trans) {  //排序
                    // Both sort buttons pass mSort, the plain-bar view, as the argument.
                    sortClick(mSort);
                } else if (id == R.id.base_img_scan_trans) {  //扫码
                }
            }
        };
        mBackBt.setOnClickListener(OnButtonListener);
        mSearch.setOnClickListener(OnButtonListener);
        mFilter.setOnClickListener(OnButtonListener);
        mSort.setOnClickListener(OnButtonListener);

        if (mBackBtTrans != null) {
            mBackBtTrans.setOnClickListener(OnButtonListener);
        }
        if (mSearchTrans != null) {
            mSearchTrans.setOnClickListener(OnButtonListener);
        }
        if (mFilterTrans != null) {
            mFilterTrans.setOnClickListener(OnButtonListener);
        }
        if (mSortTrans != null) {
            mSortTrans.setOnClickListener(OnButtonListener);
        }
        if (mScanBtTrans != null) {
            mScanBtTrans.setOnClickListener(OnButtonListener);
        }
    }

    //activity传过来的返回事件
    public void onEventMainThread(BackListenerEvent event) {
        // Acts only when this fragment's hashCode matches that of the fragment returned by
        // peekFragment() and the message is "BaseTitleFragment", so other fragments that are also
        // registered ignore the event. Back handling then follows the same isBackReturn rule as
        // the title back button.
        if(peekFragment().hashCode()==hashCode()&&event != null&& event.getMsg().equals("BaseTitleFragment") && isBackReturn()){
            onBackPressed();
        }else if(peekFragment().hashCode()==hashCode()&&event != null&& event.getMsg().equals("BaseTitleFragment")){
            popFragment();
        }
    }

    //扫码输入后填入当前获得焦点的输入框 @EventBus
    public void onEventMainThread(final ScanEditTextEvent event) {
        try {
            // Only a focused view inside the subclass content can receive the text; if nothing is
            // focused, or the focus is not an EditText, the scan is ignored.
            View view = mRootView.findFocus();
            if (view instanceof EditText) {
                ((EditText) view).setText(event.getMsg());
                ((EditText) view).setSelection(event.getMsg().length());
                // Called after the text is placed and the cursor is moved to its end, so a
                // subclass override sees the field already filled.
                scanEditTextResult(event.getMsg());
            }
        } catch (Exception e) {
            // Any exception from the lookup, from setting the text or from the subclass hook is
            // printed and dropped, so a bad scan never reaches the event bus.
            e.printStackTrace();
        }
    }

    protected void scanEditTextResult(String parm) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing if onCreateView has not run yet and mLoadingView is still null.
     */
    protected void showEmptyView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showEmptyView(false);
        }
    }

    protected void showSystemErrorView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showSystemView(false);
            // The retry tap calls requestDatas, which is empty here, so a retry does nothing
            // unless a subclass overrides it.
            mLoadingView.setSystemListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestDatas();
                }
            });
        }
    }

    @Override
    public void requestDatas() {

    }

    public abstract void initView(View view);

    /**
     * The show* methods below do not check for null. The trans views may be null, as init allows,
     * so call the trans versions only when the layout has those buttons.
     */
    protected void showSort() {
        mSort.setVisibility(View.VISIBLE);
    }

    protected void showTransSort() {
        mSortTrans.setVisibility(View.VISIBLE);
    }

    protected void showTransScan() {
        mScanBtTrans.setVisibility(View.VISIBLE);
    }

    protected void showFilter() {
        mFilter.setVisibility(View.VISIBLE);
    }

    protected void showTransFilter() {
        mFilterTrans.setVisibility(View.VISIBLE);
    }

    protected void showSearch() {
        mSearch.setVisibility(View.VISIBLE);
    }

    protected void showTransSearch() {
        mSearchTrans.setVisibility(View.VISIBLE);
    }

    protected void showCustomBt() {
        mCustomBt.setVisibility(View.VISIBLE);
    }

    protected void showTransCustomBt() {
        mCustomBtTrans.setVisibility(View.VISIBLE);
    }

    /**
     * Overridable switch that makes the state view visible, in progress mode, from the moment the
     * view is created.
     */
    protected boolean isShowProgress() {
        return false;
    }


    /**
     * 获取基本布局id
     */
    public abstract int getContentId();

    /**
     * 获取中间标题
     */
    public abstract CharSequence getTitle();

    @Override
    public void setTitle() {

    }

    protected void hideTheTitleBar() {
        mTitleView.setVisibility(View.GONE);
    }

    protected void showTheTitleBar() {
        mTitleView.setVisibility(View.VISIBLE);
    }

    protected void hideTheTransTitleBar() {
        mTitleViewTrans.setVisibility(View.GONE);
    }

    protected void showTheTransTitleBar() {
        mTitleViewTrans.setVisibility(View.VISIBLE);
    }

    /**
     * Light style for the trans bar: a transparent background with light icons, and search is
     * hidden instead of being recoloured.
     */
    protected void showWhiteIcon() {
        mTitleViewTrans.setBackgroundColor(Color.TRANSPARENT);
        mBackBtTrans.setImageResource(R.drawable.base_back_bt_trans);
        mSearchTrans.setVisibility(View.GONE);
        mFilterTrans.setImageResource(R.drawable.base_new_iv_filter_bt_trans);
    }

    /**
     * Dark-on-white style for the trans bar; it swaps the images but does not make a hidden search
     * button visible again.
     */
    protected void showTGrayIcon() {
        mTitleViewTrans.setBackgroundColor(Color.WHITE);
        mBackBtTrans.setImageResource(R.drawable.base_back_press_img);
        mSearchTrans.setImageResource(R.drawable.base_iv_search);
        mFilterTrans.setImageResource(R.drawable.base_iv_filter);
    }

    /**
     * Same as showWhiteIcon but also hides the scan button, which must then exist in the layout.
     */
    protected void showWhiteIconStoreStock() {
        mTitleViewTrans.setBackgroundColor(Color.TRANSPARENT);
        mBackBtTrans.setImageResource(R.drawable.base_back_bt_trans);
        mScanBtTrans.setVisibility(View.GONE);
        mSearchTrans.setVisibility(View.GONE);
        mFilterTrans.setImageResource(R.drawable.base_new_iv_filter_bt_trans);
    }

    protected void showTGrayIconStoreStock() {
        mTitleViewTrans.setBackgroundColor(Color.WHITE);
        mBackBtTrans.setImageResource(R.drawable.base_back_press_img);
        mSearchTrans.setImageResource(R.drawable.base_iv_search);
        mFilterTrans.setImageResource(R.drawable.base_iv_filter);
    }

    /**
     * 是否提前拦截返回键响应
     */
    protected boolean isBackReturn() {
        return false;
    }

    /**
     * 拦截返回键时的处理
     */
    protected void onBackPressed() {
    }

    public void hideBackBt() {
        mBackBt.setVisibility(View.GONE);
    }

    public void hideTransBackBt() {
        mBackBtTrans.setVisibility(View.GONE);
    }

    //是否展现进度框，不展现时使用加载布局
    protected void httpPost(String url, Object params, final int code, final boolean isShowProgress, String msg) {
        // Stored in a field so that mOnLoadListener, which runs later, knows which mode this
        // request used; a newer call overwrites it for all pending responses.
        this.isShowProgress = isShowProgress;
        if (isShowProgress) {
            showProgressDialog(msg);
        } else {
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
                if (!NetUtils.isHttpConnected(mActivity)) {
                    mLoadingView.showNetworkView(false);
                    mLoadingView.setNetworkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showProgressView(false);
                            onReLoad(code);
                        }
                    });
                    return;
                }
                mLoadingView.showProgressView(false);
            }
        }
        mResponseCode = code;
        // A null params value is replaced by an empty map before the call.
        if (null == params) {
            params = new HashMap<>();
        }
        NoHttpUtils.httpPost(url, params, mOnLoadListener, mResponseCode);
    }

    protected boolean isShowProgress = true;

    /**
     * Plain request that leaves the StateLayout and the isShowProgress flag untouched; results go
     * through mListener.
     */
    protected void httpPost(String url, Object params, final int code) {
        mResponseCode = code;
        if (null == params) {
            params = new HashMap<>();
        }
        NoHttpUtils.httpPost(url, params, mListener, mResponseCode);
    }

    /**
     * The code of the most recent request, overwritten by each httpPost call; each listener
     * callback uses the what it is given.
     */
    protected int mResponseCode = 0;
    /**
     * Relays success and failure straight to onSuccess and onFail, and closes the progress dialog
     * on failure and on finish.
     */
    NoHttpUtils.OnResponseListener mListener = new NoHttpUtils.OnResponseListener() {
        @Override
        public void onSucceed(CommonClass jsonObject, int what) {
            onSuccess(jsonObject, what);
        }

        @Override
        public void onFailed(String error, int what) {
            LogUtils.showInfoLog("onFailed:" + error + ":" + what);
            dismissProgressDialog();
            onFail(error, what);
        }

        @Override
        public void onFinish(int what) {
            dismissProgressDialog();
        }
    };

    /**
     * Listener for the progress-aware httpPost, which maps each outcome to a StateLayout state or
     * to a callback according to isShowProgress.
     */
    NoHttpUtils.OnResponseListener mOnLoadListener = new NoHttpUtils.OnResponseListener() {
        @Override
        public void onSucceed(CommonClass commonClass, int what) {
            // In dialog mode the result goes to onSuccess whatever its code, so subclasses must
            // check the code themselves.
            if (isShowProgress) {
                mLoadingView.setVisibility(View.GONE);
                onSuccess(commonClass, what);
            } else {
                // In layout mode only code "0" counts as success. A "0" response with null data
                // shows the empty view and skips onSuccess; any other code shows the system view
                // and does not call onFail either.
                if (TextUtils.equals("0", commonClass.getCode())) {
                    if (commonClass.getData() == null) {
                        mLoadingView.showEmptyView(setEmptyMsg(), false);
                    } else {
                        mLoadingView.setVisibility(View.GONE);
                        onSuccess(commonClass, what);
                    }
                } else {
                    mLoadingView.setVisibility(View.VISIBLE);
                    // A non-empty setSystemMsg() override wins over the server's message. If both
                    // are empty, showSystemView is not called and only the retry listener is set.
                    if (!TextUtils.isEmpty(setSystemMsg())) {
                        mLoadingView.showSystemView(setSystemMsg(), false);
                    } else if (commonClass != null && !TextUtils.isEmpty(commonClass.getMsg())) {
                        mLoadingView.showSystemView(commonClass.getMsg(), false);
                    }

                    mLoadingView.setSystemListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showProgressView(false);
                            onReLoad(what);
                        }
                    });
                }
            }
        }

        @Override
        public void onFailed(String error, int what) {
            LogUtils.showInfoLog("onFailed:" + error + ":" + what);
            dismissProgressDialog();
            if (!isShowProgress) {
                // In layout mode an empty error text is shown as a system error and a non-empty
                // one as a network error; both offer retry through onReLoad.
                if (TextUtils.isEmpty(error)) {
                    mLoadingView.showSystemView(setSystemMsg(), false);
                    mLoadingView.setSystemListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showProgressView(false);
                            onReLoad(what);
                        }
                    });
                } else {
                    mLoadingView.showNetworkView(false);
                    mLoadingView.setNetworkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showProgressView(false);
                            onReLoad(what);
                        }
                    });
                }
            } else {
                // In dialog mode the state view is hidden and the failure is passed on to onFail.
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                onFail(error, what);
            }
        }

        @Override
        public void onFinish(int what) {
            dismissProgressDialog();
        }
    };

    /**
     * Text for the empty view in layout mode; subclasses override it to replace the default.
     */
    public String setEmptyMsg(){
        return "";
    }

    /**
     * Custom system-error text; a non-empty return replaces the server's message.
     */
    public String setSystemMsg(){
        return "";
    }

    public abstract void onSuccess(CommonClass jsonObject, int what);


    protected void onFail(String error, int what) {
    }

    /**
     * Retry hook that receives the failed request's code; by default it ignores the code and calls
     * requestDatas.
     */
    protected void onReLoad(int what) {
        requestDatas();
    }

    /**
     * 判断底部虚拟键盘是否可以显示出来了
     */
    public boolean isNavigationBarShow() {
        boolean isShow = true;
        // From API 17, the bar counts as shown when the real display height differs from the
        // usable height; for example, a real height of 1920 and a usable height of 1794 gives
        // true. Only heights are compared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            Display display = mActivity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            isShow = realSize.y != size.y;
        } else {
            // Before API 17 there is no real size to compare, so a hardware menu or back key is
            // taken to mean that no on-screen bar exists.
            boolean menu = ViewConfiguration.get(getContext()).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (menu || back) {
                isShow = false;
            } else {
                isShow = true;
            }
        }
        return isShow;
    }

    /**
     * 获得虚拟导航键高度
     */
    public int getNavigationBarHeight() {
        // Returns 0 when the bar is not shown; otherwise it returns the system dimension
        // navigation_bar_height in pixels.
        int height = 0;
        if (isNavigationBarShow()) {
            Resources resources = getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;

    }

    /**
     * 请求权限数据
     */
    @Override
    protected void requestPermissionData() {
        // Sent in layout mode (isShowProgress false) with GET_PERMISSION_RESULT_CODE, so the
        // StateLayout tracks the check and its result arrives in onSuccess with that code.
        httpPost("router/api?method=auth.checkAuthority&version=1.0.0", getPermissionParams(), GET_PERMISSION_RESULT_CODE,false,"");
    }

    @Override
    public void setScreenBrightness(int brightness) {
        // The host activity is cast to BaseCardDeskActivity; if it is any other activity, the cast
        // exception is swallowed and the brightness stays as it was.
        try {
            ((BaseCardDeskActivity) mActivity).setScreenBrightness(brightness);
        } catch (Exception e) {

        }
    }

    /**
     * Shows or hides the view bound from R.id.view in the shell layout.
     */
    public void showTitleBottomLine(boolean isShow) {
        if (isShow) {
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
        }
    }
}
