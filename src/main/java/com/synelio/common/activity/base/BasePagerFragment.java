/*
 * Wraps each subclass's content layout in a shared frame with a state view, a bottom action bar
 * and a no-network layout, then sends network requests and maps their outcomes onto that state
 * view. Lifecycle order: onCreate registers for EventBus back events; onCreateView inflates the
 * frame and the layout from getContentId; onViewCreated calls initView and then loadDatas. The
 * five-argument httpPost stores its progress mode in isShowProgress, which mOnLoadListener reads
 * when the response arrives. It either hands the result straight to onSuccess or onFail, or shows
 * empty, system-error or network views whose retry calls onReLoad. The three-argument httpPost
 * bypasses the state view and reports through mListener. onDestroy unregisters from EventBus.
 */
package com.synelio.common.activity.base;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.synelio.common.R;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.state_layout.StateLayout;
import com.synelio.common.eventbus_event.BackListenerEvent;
import com.synelio.common.http.NetUtils;
import com.synelio.common.http.NoHttpUtils;
import com.synelio.common.tools.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public abstract class BasePagerFragment extends BaseFragment{



    // 底部操作栏
    protected BottomActionBar mBaseBottomActionBar;
    // 内容布局容器
    protected FrameLayout mContentLayout;

    protected RelativeLayout mNoWifiMatchLayout;

    // 网络请求返回标记
    protected int mResponseCode = 0;

    // 界面加载状态显示
    protected StateLayout mLoadingView;

    // 界面是否显示loading
    protected boolean isShowProgress = true;

    /**
     * 获取权限返回码
     */
    public static final int GET_PERMISSION_RESULT_CODE = 10086;

    //接收界面返回键返回事件
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    //最底层的界面即显示的界面（该界面用于处理网络请求回调时的界面显示处理）
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mBaseView = inflater.inflate(R.layout.common_fragment_pager_base, container, false);
        mNoWifiMatchLayout = (RelativeLayout) mBaseView.findViewById(R.id.rl_no_wifi_match);
        mBaseBottomActionBar = (BottomActionBar) mBaseView.findViewById(R.id.base_bottom_action);
        mLoadingView = (StateLayout) mBaseView.findViewById(R.id.loading);
        mContentLayout = (FrameLayout) mBaseView.findViewById(R.id.content);
        // Visibility comes from the isShowProgress() method, which returns false unless
        // overridden, not from the field; by default the state view starts hidden.
        mLoadingView.setVisibility(isShowProgress() ? View.VISIBLE : View.GONE);
        mLoadingView.showProgressView(false);
        // The subclass layout is inflated with container only for layout parameters, then attached
        // to mContentLayout.
        mContentLayout.addView(inflater.inflate(getContentId(), container, false));
        return mBaseView;
    }

    //初始化
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        init(view);
        // initView runs before loadDatas so views exist before any data is requested.
        initView(view);
        loadDatas();
    }

    private void init(View view){
    }

    protected boolean isShowProgress(){
        return false;
    }

    public void onEventMainThread(BackListenerEvent backListenerEvent) {
        //是否为当前栈中正在显示的界面
        if (peekFragment().hashCode() == this.hashCode() && backListenerEvent != null && backListenerEvent.getMsg().equals("BaseTitleFragment") && isBackReturn() == true) {
            onBackPressed();
        } else if (peekFragment().hashCode() == this.hashCode()) {
            popFragment();  //将Fragment出栈
        }
    }


    protected void onBackPressed(){

    }

    protected boolean isBackReturn(){
        return false;
    }

    protected void loadDatas(){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setTitle() {
    }

    //获取界面标题
    public abstract CharSequence getTitle();



    @Override
    public void requestDatas() {
    }

    //请求权限校验
    @Override
    protected void requestPermissionData() {
        // GET_PERMISSION_RESULT_CODE lets onSuccess tell this response apart, and false selects
        // the state-view path.
        httpPost("router/api?method=auth.checkAuthority&version=1.0.0", getPermissionParams(), GET_PERMISSION_RESULT_CODE, false, "");
    }

    //发起网络请求，并根据状态显示加载界面
    protected void httpPost(String url, Object params, int code, boolean isShowProgress, String msg) {
        this.isShowProgress = isShowProgress;
        // In dialog mode the request is always sent. In state-view mode with no connection, the
        // network view is shown and the method returns without sending; retry calls
        // onReLoad(code). If mLoadingView is still null, the request goes out without any
        // indicator.
        if (isShowProgress) {
            showProgressDialog(msg);
        } else if (mLoadingView != null) {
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
            } else {
                mLoadingView.showProgressView(false);
            }
        }
        mResponseCode = code;
        // A null params value is replaced by an empty HashMap.
        NoHttpUtils.httpPost(url, params == null ? new HashMap<>() : params, mOnLoadListener, mResponseCode);
    }

    NoHttpUtils.OnResponseListener mOnLoadListener = new NoHttpUtils.OnResponseListener() {
        @Override
        public void onSucceed(CommonClass commonClass, int code) {
            // Dialog mode ignores the response code and passes everything to onSuccess. State mode
            // needs code "0" and non-null data for onSuccess; "0" with null data shows the empty
            // view, and any other code shows the system view with a retry. The dialog itself is
            // dismissed in onFinish.
            if (isShowProgress) {
                mLoadingView.setVisibility(View.GONE);
                onSuccess(commonClass, code);
            } else {

                if (TextUtils.equals("0", commonClass.getCode())) {
                    if (commonClass.getData() == null) {
                        mLoadingView.showEmptyView(setEmptyMsg(), false);
                    } else {
                        mLoadingView.setVisibility(View.GONE);
                        onSuccess(commonClass, code);
                    }
                } else {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.showSystemView(setSystemMsg(), false);
                    mLoadingView.setSystemListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mLoadingView.showProgressView(false);
                            onReLoad(code);
                        }
                    });
                }
            }

        }

        @Override
        public void onFailed(String msg, int code) {
            LogUtils.showInfoLog("onFailed:" + msg + ":" + code);
            dismissProgressDialog();
            // In state mode, an empty failure message selects the system view and a non-empty one
            // the network view; in dialog mode the state view is hidden and onFail decides.
            if (!isShowProgress) {
                if (TextUtils.isEmpty(msg)) {
                    mLoadingView.showSystemView(setSystemMsg(), false);
                    mLoadingView.setSystemListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mLoadingView.showProgressView(false);
                            onReLoad(code);
                        }
                    });
                } else {
                    mLoadingView.showNetworkView(false);
                    mLoadingView.setNetworkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mLoadingView.showProgressView(false);
                            onReLoad(code);
                        }
                    });
                }
            } else {
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                onFail(msg, code);
            }
        }

        @Override
        public void onFinish(int code) {
            dismissProgressDialog();
        }
    };


    //处理系统错误信息中空显示布局
    public String setEmptyMsg() {
        // Returns "" here; subclasses override it to supply the empty-view text.
        return "";
    }

    //处理系统信息显示布局
    public String setSystemMsg() {
        // Returns "" here; subclasses override it to supply the system-error text.
        return "";
    }
    //显示空数据界面
    protected void showEmptyView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showEmptyView(false);
        }
    }

    //显示系统出错界面
    protected void showSystemErrorView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showSystemView(false);
            mLoadingView.setSystemListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This retry calls requestDatas directly, not onReLoad, so no request code is
                    // passed.
                    requestDatas();
                }
            });
        }
    }



    /**
     * Neither touches the state view nor changes isShowProgress; results arrive through mListener.
     */
    protected void httpPost(String url, Object params, int code) {
        mResponseCode = code;
        NoHttpUtils.httpPost(url, params == null ? new HashMap<>() : params, mListener, mResponseCode);
    }

    /**
     * 判断用户的手机是否显示底部虚拟按键栏
     *
     */
    public boolean isNavigationBarShow() {
        boolean shown = false;
        // From API 17, the bar counts as shown when the real display height differs from the
        // usable height; for example, 1920 real against 1794 usable means shown. Earlier versions
        // assume a bar only when the device has neither a permanent menu key nor the checked
        // hardware key.
        if(Build.VERSION.SDK_INT >= 17) {
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            shown = realSize.y != size.y;
            return shown;
        } else {
            boolean menu = ViewConfiguration.get(getContext()).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(4);
            if(menu || back) {
                shown = false;
            } else {
                shown = true;
            }

            return shown;
        }
    }

    /**
     * 获得不同手机底部虚拟按键栏的高度
     */
    public int getNavigationBarHeight() {
        boolean tag = isNavigationBarShow();
        int height = 0;
        if(!tag) {
            return height;
        } else {
            Resources resources = this.getResources();
            // Reads the framework dimen navigation_bar_height; the result is 0 whenever the bar is
            // judged not shown.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            height = resources.getDimensionPixelSize(resourceId);
            return height;
        }
    }


    NoHttpUtils.OnResponseListener mListener = new NoHttpUtils.OnResponseListener() {
        @Override
        public void onSucceed(CommonClass commonClass, int code) {
            onSuccess(commonClass, code);
        }

        @Override
        public void onFailed(String msg, int code) {
            LogUtils.showInfoLog("onFailed:" + msg + ":" + code);
            dismissProgressDialog();
            onFail(msg, code);
        }

        @Override
        public void onFinish(int code) {
            dismissProgressDialog();
        }
    };

    //具体的实现请求之后的数据
    public abstract void onSuccess(CommonClass commonClass, int code);
    //需要得到处理的界面初始化
    public abstract void initView(View rootView);
    //存放布局文件，需要重写
    public abstract int getContentId();

    protected void onFail(String msg, int code){

    }

    /**
     * By default this calls requestDatas, which does nothing here unless a subclass overrides it.
     */
    protected void onReLoad(int code) {
        requestDatas();
    }
}
