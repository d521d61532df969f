/*
 * Base fragment that wraps a subclass layout in a StateLayout, which switches between progress,
 * empty, network-error and system-error views around POST requests. onCreateView puts the
 * getContentId layout into the content frame, then onViewCreated calls initView and then
 * loadDatas. httpPost sends through NoHttpUtils to the shared mOnLoadListener. The isShowProgress
 * field records whether the latest request uses a progress dialog or the state layout, and the
 * listener reads it to either pass the result to onSuccess or show a state view. Each state view's
 * retry calls onReLoad with the request code. EventBus registration is opt-in, and there are
 * helpers for the navigation bar height.
 */
package com.synelio.common.fragment;

import android.content.res.Resources;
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
import android.widget.FrameLayout;

import com.synelio.common.R;
import com.synelio.common.activity.BaseCardDeskActivity;
import com.synelio.common.activity.base.BaseFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.state_layout.StateLayout;
import com.synelio.common.http.NetUtils;
import com.synelio.common.http.NoHttpUtils;
import com.synelio.common.tools.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面加载状态Fragment
 */
public abstract class MyBaseFragment<K, V> extends BaseFragment {

    protected StateLayout mLoadingView;
    private FrameLayout mContentLayout;
    /**
     * Code of the latest request, sent as "what" so callbacks can tell requests apart.
     */
    protected int responseCode = 0;
    /**
     * Mode shared by httpPost and mOnLoadListener: true means dialog mode, false means
     * state-layout mode. The latest httpPost call decides which mode applies to all later
     * callbacks.
     */
    protected boolean isShowProgress = true;
    /**
     * Set to true in onDestroy; nothing in this class reads it.
     */
    protected boolean isShow = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mBaseView = inflater.inflate(R.layout.common_fragment_base_blank, container, false);

        mLoadingView = (StateLayout) mBaseView.findViewById(R.id.loading);
        mContentLayout = (FrameLayout) mBaseView.findViewById(R.id.content);
        // Uses the isShowProgress() method, which returns false by default, not the field. So the
        // state layout starts hidden unless a subclass overrides it.
        mLoadingView.setVisibility(isShowProgress() ? View.VISIBLE : View.GONE);
        // Selects the progress state ahead of time, so the layout shows a spinner whenever it is
        // made visible.
        mLoadingView.showProgressView(true);
        // Inflates without attaching and then adds the view, so the subclass layout lands inside
        // the content frame.
        mContentLayout.addView(inflater.inflate(getContentId(), container, false));

        return mBaseView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView must come first so that loadDatas and any request it starts find the views
        // ready.
        initView(view);
        loadDatas();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy both ask isRegisterEventBus, so an
        // override must return the same value both times.
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    protected void loadDatas() {

    }

    protected abstract int getContentId();

    protected abstract void initView(View view);

    @Override
    public void setTitle() {

    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * 子类复写决定加载圈是否显示，默认不显示
     */
    protected boolean isShowProgress() {
        return false;
    }

    @Override
    public void requestDatas() {

    }

    /**
     * Dialog mode shows a progress dialog. State-layout mode checks the network first and shows a
     * spinner or the network-error view in the StateLayout.
     */
    protected void httpPost(final String mUrl, final Map<K, V> hashMap, final int code, boolean isShowProgress, String msg) {
        this.isShowProgress = isShowProgress;
        if (isShowProgress) {
            // An empty or null msg falls back to the default "请求中……" text.
            if (TextUtils.isEmpty(msg)) {
                showProgressDialog("请求中……");
            } else {
                showProgressDialog(msg);
            }
        } else {
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
                // When offline, this shows the network-error view and returns without sending.
                // Retry then calls onReLoad(code), which is expected to issue the request again.
                if (!NetUtils.isHttpConnected(mActivity)) {
                    mLoadingView.showNetworkView(true);
                    mLoadingView.setNetworkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showProgressView(true);
                            onReLoad(code);
                        }
                    });
                    return;
                } else {
                    mLoadingView.showProgressView(true);
                }
            }
        }
        responseCode = code;
        // A null map is replaced by an empty one, so the request always gets a parameter map.
        NoHttpUtils.httpPost(mUrl, hashMap == null ? new HashMap<K, V>() : hashMap, mOnLoadListener, responseCode);
    }

    NoHttpUtils.OnResponseListener mOnLoadListener = new NoHttpUtils.OnResponseListener() {

        @Override
        public void onSucceed(CommonClass commonClass, final int what) {
            // Dialog mode hides the state layout and hands over every response to onSuccess,
            // whatever its code.
            if (isShowProgress) {
                mLoadingView.setVisibility(View.GONE);
                onSuccess(commonClass, what);
            } else {
                // State-layout mode: code "0" with data goes to onSuccess, "0" without data shows
                // the empty view, and any other code shows the system-error view. For example, a
                // code of "1" never reaches onSuccess.
                if (TextUtils.equals("0", commonClass.getCode())) {
                    if (commonClass.getData() == null) {
                        mLoadingView.showEmptyView(true);
                        mLoadingView.setEmptyListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLoadingView.showProgressView(true);
                                onReLoad(what);
                            }
                        });
                    } else {
                        mLoadingView.setVisibility(View.GONE);
                        onSuccess(commonClass, what);
                    }
                } else {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.showSystemView(true);
                    mLoadingView.setSystemListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showProgressView(true);
                            onReLoad(what);
                        }
                    });
                }
            }

        }

        @Override
        public void onFailed(String message, final int what) {
            LogUtils.showInfoLog("onFailed:" + message + ":" + what);
            dismissProgressDialog();
            // In state-layout mode, an empty failure message shows the system-error view and any
            // other message shows the network-error view. Dialog mode just hides the layout.
            if (!isShowProgress) {
                if (TextUtils.isEmpty(message)) {
                    mLoadingView.showSystemView(true);
                    mLoadingView.setSystemListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showProgressView(true);
                            onReLoad(what);
                        }
                    });
                } else {
                    mLoadingView.showNetworkView(true);
                    mLoadingView.setNetworkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showProgressView(true);
                            onReLoad(what);
                        }
                    });
                }
            } else if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFinish(int what) {
            // Closes any progress dialog once the request ends, whether it succeeded or failed.
            dismissProgressDialog();
        }
    };

    public abstract void onSuccess(CommonClass commonClass, int what);


    /**
     * Retry hook that every state view calls with the code of the request that failed or came back
     * empty.
     */
    public abstract void onReLoad(final int what);

    /**
     * Short form that always uses dialog mode and checks connectivity first, showing a toast and
     * sending nothing when offline. It does not open a progress dialog itself.
     */
    protected void httpPost(final String mUrl, final Map<K, V> hashMap, final int code) {
        if (!NetUtils.isHttpConnected(mActivity)) {
            toast("请检查网络连接");
            return;
        }
        isShowProgress = true;
        responseCode = code;
        NoHttpUtils.httpPost(mUrl, hashMap == null ? new HashMap<K, V>() : hashMap, mOnLoadListener, responseCode);

    }

    /**
     * 判断虚拟按键栏（导航栏）是否显示
     */
    public boolean isNavigationBarShow() {
        // On API 17 and later, a visible bar is detected when the real display height differs from
        // the usable height. For example, real 1920 and usable 1794 give true.
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y != size.y;
        } else {
            // On older versions, a hardware menu or back key is taken to mean there is no virtual
            // bar.
            boolean menu = ViewConfiguration.get(getContext()).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (menu || back) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 获取虚拟按键栏高度
     */
    public int getNavigationBarHeight() {
        int result = 0;
        // Returns 0 when the bar is hidden. Otherwise it reads the system's navigation_bar_height
        // dimension in pixels.
        if (isNavigationBarShow()) {
            Resources res = getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isShow = true;

        // Matches the conditional registration in onCreate.
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        ((BaseCardDeskActivity) mActivity).recoveryTitleBtStatus_4();
        ((BaseCardDeskActivity) mActivity).hideSearchInput();
        ((BaseCardDeskActivity) mActivity).hideSearchTitle();
    }

}
