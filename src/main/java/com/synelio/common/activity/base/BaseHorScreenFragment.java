/*
 * Base fragment for landscape screens hosted by HorScreenActivity. It wraps a subclass layout in a
 * shared frame made of a top title bar, a StateLayout for loading, empty and error states, and a
 * bottom status bar with a keyboard, menu and finish button. It sends POST requests that carry the
 * session's card type, operation type and business id, and routes each reply either into that
 * state layout or into subclass hooks. It forwards back, Bluetooth and scanned-text events from
 * EventBus only while this fragment is on top of the activity's stack, and it hands stack
 * navigation to the activity. Lifecycle order matters: onCreate registers with EventBus,
 * onCreateView builds the frame, onViewCreated binds the activity and then calls initView and
 * loadDatas, and onDestroy unregisters.
 */
package com.synelio.common.activity.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.HorScreenActivity;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.common.Common;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.HorKeyboard;
import com.synelio.common.custom_widget.KeyboardRelativeLayout;
import com.synelio.common.custom_widget.KeyboardUtil;
import com.synelio.common.custom_widget.state_layout.StateLayout;
import com.synelio.common.eventbus_event.BackHorListenerEvent;
import com.synelio.common.eventbus_event.BaseBackToSJPEvent;
import com.synelio.common.eventbus_event.BluetoothPressDownEvent;
import com.synelio.common.eventbus_event.BluetoothScanResultEvent;
import com.synelio.common.eventbus_event.ScanEditTextHorEvent;
import com.synelio.common.http.NetUtils;
import com.synelio.common.http.NoHttpUtils;
import com.synelio.common.tools.ConvertUtils;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.PermissionUtils;
import com.synelio.common.tools.dialog.CustomDialog;
import com.synelio.common.tools.dialog.HorProcessDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Description: 横屏基类
 */

public abstract class BaseHorScreenFragment extends BaseFragment {
    /**
     * 布局view
     */
    protected FrameLayout mContentLayout;

    /**
     * title  和  action_bar
     */
    protected TextView mTvCode;
    /**
     * 网络请求后状态和结果
     */
    protected int mResponseCode = 0;
    private KeyboardRelativeLayout mRlKey;
    private RelativeLayout mRlTopBar;
    private View mLine;
    protected BottomActionBar mBottomActionBar;
    protected StateLayout mLoadingView;
    private RelativeLayout mRlBottom;
    private LinearLayout mLlBottomBar;
    private TextView mTvHints;
    private LinearLayout mLlState;
    private TextView mTvErrorDescribe;
    private TextView mTvCorrectDescribe;
    private TextView mTvConfirm;
    protected ImageView mIvBack;
    private ImageView mSearch;
    protected TextView mTvTitle;
    private RelativeLayout mRlShowState;
    private ImageView mFinishImg;
    private ImageView mPopMenuImg;
    private ImageView mKeyboardImg;
    private View mMBaseView;
    private View mRootView;
    /**
     * Set to true only by HideBottomBar and never cleared in this class, so once a screen hides
     * its bottom bar, showHorKeyboard stays inert for the life of the fragment.
     */
    private boolean isHideBottom;
    /**
     * Set to true just before the keyboard icon or the status bar opens the landscape keyboard,
     * and set back to false when that keyboard confirms input.
     */
    private boolean isCanShowKeyboard;
    /**
     * Holds the most recent dialog returned by KeyboardUtil. The keyboard's own confirm and both
     * Bluetooth handlers dismiss it, and it stays null until the keyboard has been opened once.
     */
    private Dialog mHorKeyboardDialog;
    /**
     * Fallback keyboard hint, filled by setNormalText. It is only overwritten with non-empty text,
     * so an empty call keeps the previous hint.
     */
    private String mContentHintNormal;
    /**
     * Preferred keyboard hint, filled by setHint. When it is non-empty it wins over
     * mContentHintNormal in showHorKeyboard.
     */
    private String mContentHint;
    /**
     * True only after showConfirmState. While true, a tap on the status bar calls
     * mOnConfirmListener instead of opening the keyboard, and pushFragment skips resetting to the
     * normal state.
     */
    private boolean isBlueConfirmShow;
    /**
     * Scratch buffer for the request URL with the session parameters appended. It is reset to ""
     * right after each request is handed to NoHttpUtils.
     */
    private String realUrl;
    private boolean isActionDown;
    /**
     * Assigned in onViewCreated by casting the host activity, so a host that is not a
     * HorScreenActivity fails there with a ClassCastException. Every navigation and event method
     * below goes through it.
     */
    protected HorScreenActivity mHorScreenActivity;
    /**
     * The four listeners are optional, are set by their setters, and are null-checked before every
     * call.
     */
    OnDialogCilckListener mOnDialogCilckListener;
    OnKeyBoardConfirmListener mOnKeyBoardConfirmListener;
    OnMenuPopListener mOnMenuPopListener;
    OnConfirmListener mOnConfirmListener;
    /*调用横屏控制保持状态  静态常量，全局公用 ，默认false*/
    public static boolean mIsKeepLight = false;
    /*是否显示进度条*/
    protected boolean isShowProgress = true;
    //网络请求回调
    NoHttpUtils.OnResponseListener mListener = new NoHttpUtils.OnResponseListener() {
        @Override
        public void onSucceed(CommonClass response, int requestCode) {
            onSuccess(response, requestCode);
        }

        @Override
        public void onFailed(String errorMsg, int requestCode) {
            LogUtils.showInfoLog("onFailed:" + errorMsg + ":" + requestCode);
            // The progress dialog is dismissed here as well as in onFinish, so the subclass's
            // onFail runs with the dialog already closed.
            dismissProgressDialog();
            onFail(requestCode);
        }

        @Override
        public void onFinish(int requestCode) {
            dismissProgressDialog();
        }
    };
    /**
     * Callback for the five-argument httpPost. Its behaviour depends on isShowProgress as it stood
     * when the request was sent.
     */
    NoHttpUtils.OnResponseListener mOnLoadListener = new NoHttpUtils.OnResponseListener() {
        /**
         * 请求成功回调
         *
         * @param response
         */
        @Override
        public void onSucceed(final CommonClass response, final int requestCode) {
            // Progress-dialog mode: the loading layout is hidden and the reply goes to onSuccess
            // without any check of its code.
            if (isShowProgress) {
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                onSuccess(response, requestCode);
            } else {
                // Inline mode: code "0" with data goes to onSuccess; code "0" with null data shows
                // the empty view; any other code shows the system view.
                if (TextUtils.equals("0", response.getCode())) {
                    if (response.getData() == null) {
                        // A message from the subclass's setEmptyMsg wins over the server message.
                        // If both are empty, showEmptyView is not called, but the retry listener
                        // below is still attached.
                        if (!TextUtils.isEmpty(setEmptyMsg())) {
                            mLoadingView.showEmptyView(setEmptyMsg(), false);
                        } else if (!TextUtils.isEmpty(response.getMsg())) {
                            mLoadingView.showEmptyView(response.getMsg(), false);
                        }
                        // Retry: the layout switches back to the progress view and onReLoad is
                        // called with the same request code, which by default calls requestDatas.
                        mLoadingView.setEmptyListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLoadingView.showProgressView(false);
                                onReLoad(requestCode);
                            }
                        });
                        // Runs after the empty view is set up, so a subclass can add its own
                        // handling of an empty result.
                        onDealCodeZeroNoData(response, requestCode);
                    } else {
                        mLoadingView.setVisibility(View.GONE);
                        onSuccess(response, requestCode);
                    }
                } else {
                    // The layout is made visible again here because an earlier successful request
                    // may have hidden it.
                    mLoadingView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(setSystemMsg())) {
                        mLoadingView.showSystemView(setSystemMsg(), false);
                    } else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                        mLoadingView.showSystemView(response.getMsg(), false);
                    }
                    mLoadingView.setSystemListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showProgressView(false);
                            onReLoad(requestCode);
                        }
                    });
                    // Hook for non-zero codes, called after the system view and its retry listener
                    // are in place.
                    onDealSpecial(response, requestCode);
                }
            }
        }

        @Override
        public void onFailed(String errorMsg, final int requestCode) {
            LogUtils.showInfoLog("onFailed:" + errorMsg + ":" + requestCode);
            dismissProgressDialog();
            // Inline mode: an empty errorMsg shows the system view with the setSystemMsg text, and
            // any non-empty errorMsg shows the network view. For example, a null errorMsg leads to
            // showSystemView("") when setSystemMsg is not overridden. Both views retry with the
            // same request code.
            if (!isShowProgress) {
                if (TextUtils.isEmpty(errorMsg)) {
                    mLoadingView.showSystemView(setSystemMsg(), false);
                    mLoadingView.setSystemListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showProgressView(false);
                            onReLoad(requestCode);
                        }
                    });
                } else {
                    mLoadingView.showNetworkView(false);
                    mLoadingView.setNetworkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showProgressView(false);
                            onReLoad(requestCode);
                        }
                    });
                }
            } else {
                // Progress-dialog mode: failures are not shown in the layout and are left to the
                // subclass's onFail.
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                onFail(requestCode);
            }
        }

        @Override
        public void onFinish(int requestCode) {
            // Runs for both listeners at the end of each request, so the progress dialog closes
            // whether the request succeeded or failed.
            dismissProgressDialog();
        }
    };

    /**
     * 绘制布局view
     */
    public abstract int getContentId();

    /**
     * 是否需要显示加载动画
     *
     * @return true or false 默认不显示
     */
    protected boolean isShowProgress() {
        // Read once in onCreateView to decide whether the loading layout starts visible. It
        // differs from the isShowProgress field, which each httpPost call sets.
        return false;
    }
    /**
     * When a subclass returns true, the back icon, the finish icon and the forwarded back event
     * all call onBackPressed instead of the default navigation.
     */
    protected boolean isBackReturn() {
        return false;
    }
    /**
     * Empty hook, used only when isBackReturn returns true.
     */
    protected void onBackPressed() {

    }
    @Override
    public void setTitle() {


    }
    /**
     * 初始化View
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Bound before initView and loadDatas so that subclass setup code, and the click listeners
        // created in onCreateView, can reach the activity.
        mHorScreenActivity = (HorScreenActivity) mActivity;
        // initView receives the whole base frame, so subclasses look up their own views inside the
        // content layout added in onCreateView.
        initView(view);
        //加载网络请求
        loadDatas();

        /**
         * 申请Android6.0 SD卡和位置权限(读写)
         */

        PermissionUtils.requestPermissions(mHorScreenActivity, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_WIFI_STATE"},
                18348);
    }


    /**
     * 设置空视图内容
     */
    public String setEmptyMsg() {
        // An empty return lets the server message be used for the empty view.
        return "";
    }

    /**
     * 设置网络异常
     */
    public String setSystemMsg() {
        // An empty return lets the server message be used for the system error view. For transport
        // failures with an empty error message, this text is shown as it is.
        return "";
    }

    /**
     * Receives successful replies. Under mOnLoadListener in inline mode these are only replies
     * with code "0" and non-null data; under mListener they are every reply.
     */
    public abstract void onSuccess(CommonClass response, int requestCode);

    /**
     * 加载数据
     */
    protected void loadDatas() {

    }

    /**
     * 显示蓝牙球
     */
    @Override
    public void showBluetoothBall() {
        //显示蓝牙球
        mHorScreenActivity.isShowBlueBall();
    }

    /**
     * 隐藏蓝牙球
     */
    @Override
    public void hideBluetoothBall() {
        // Forwarded straight to the host activity, like the other Bluetooth ball methods.
        mHorScreenActivity.hideBluetoothBall();
    }

    /**
     * 设置蓝牙球隐藏
     */
    @Override
    public void setBluetoothBallHidden(boolean isBluetoothBallHidden) {
        mHorScreenActivity.setBluetoothBallHidden(isBluetoothBallHidden);
    }

    /**
     * Empty hook called with the scanned text after it has been placed into the focused EditText.
     */
    protected void scanEditTextResult(String msg) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy. The onEventMainThread methods below
        // follow EventBus's naming convention for delivery on the main thread.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the shared frame without attaching it; the subclass layout is placed into its
        // content area a few lines below.
        mMBaseView = inflater.inflate(R.layout.fragment_base_hor, container, false);
        mRlKey = (KeyboardRelativeLayout) mMBaseView.findViewById(R.id.base_hor_rl_key);
        mRlTopBar = (RelativeLayout) mMBaseView.findViewById(R.id.base_hor_rl_top_bar);
        mIvBack = (ImageView) mMBaseView.findViewById(R.id.base_hor_iv_back);
        mTvTitle = (TextView) mMBaseView.findViewById(R.id.base_hor_tv_title);
        mSearch = (ImageView) mMBaseView.findViewById(R.id.base_hor_iv_search);
        mLoadingView = (StateLayout) mMBaseView.findViewById(R.id.base_hor_loading);
        // Sets the margins around the state layout's content views to 11, 5, 11 and 0 dp,
        // converted to pixels for the current screen.
        mLoadingView.setAllContentViewMargin(ConvertUtils.dip2px(getActivity(), 11), ConvertUtils.dip2px(getActivity(), 5),
                ConvertUtils.dip2px(getActivity(), 11), 0);
        // A clickable layout consumes touches, so taps on the loading or error views do not reach
        // the content underneath.
        mLoadingView.setClickable(true);
        mContentLayout = (FrameLayout) mMBaseView.findViewById(R.id.base_hor_content);
        mLoadingView.setVisibility(isShowProgress() ? View.VISIBLE : View.GONE);
        mLoadingView.showProgressView(false);
        // The subclass layout is inflated into the content frame. mRootView is also the tree
        // searched for the focused EditText when scanned text arrives.
        mRootView = inflater.inflate(getContentId(), container, false);
        mContentLayout.addView(mRootView);
        mRlBottom = (RelativeLayout) mMBaseView.findViewById(R.id.base_hor_rl_bottom);
        mLlBottomBar = (LinearLayout) mMBaseView.findViewById(R.id.base_hor_ll_bottom_bar);
        mFinishImg = (ImageView) mMBaseView.findViewById(R.id.base_hor_finish);
        mPopMenuImg = (ImageView) mMBaseView.findViewById(R.id.base_hor_pop_up_menu);
        mKeyboardImg = (ImageView) mMBaseView.findViewById(R.id.base_hor_keyboard);
        mRlShowState = (RelativeLayout) mMBaseView.findViewById(R.id.base_hor_rl_show_state);
        mTvHints = (TextView) mMBaseView.findViewById(R.id.base_hor_tv_correct);
        mTvConfirm = (TextView) mMBaseView.findViewById(R.id.base_hor_tv_confirm);
        mLlState = (LinearLayout) mMBaseView.findViewById(R.id.base_hor_ll_state);
        mTvErrorDescribe = (TextView) mMBaseView.findViewById(R.id.base_hor_tv_describe);
        mTvCorrectDescribe = (TextView) mMBaseView.findViewById(R.id.base_hor_tv_correct_describe);
        mTvCode = (TextView) mMBaseView.findViewById(R.id.base_hor_tv_code);
        mLine = mMBaseView.findViewById(R.id.base_hor_line);
        mBottomActionBar = (BottomActionBar) mMBaseView.findViewById(R.id.base_hor_action_bar);
        //给搜索按钮添加点击事件
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchClick();
            }
        });
        //显示为工作界面
        if (!TextUtils.isEmpty(getTitle())) {
            mTvTitle.setText(getTitle());
            ShowTopAndHideBottomBar();
        }

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back icon: runs the subclass's own back handling when isBackReturn is true,
                // otherwise pops one fragment.
                if (isBackReturn()) {
                    BaseHorScreenFragment.this.onBackPressed();
                } else {
                    mHorScreenActivity.popFragment();
                }
            }
        });
        mFinishImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finish icon decision chain: subclass back handling, then popping a titled
                // screen, then a confirm dialog when isDataExchange is true, and otherwise
                // DuteTypeDealWith, which may leave the whole screen flow.
                if (isBackReturn()) {
                    BaseHorScreenFragment.this.onBackPressed();
                } else {
                    //当前是工作界面直接退出
                    if (!TextUtils.isEmpty(BaseHorScreenFragment.this.getTitle())) {
                        mHorScreenActivity.popFragment();
                    } else {
                        if (isDataExchange()) {
                            showBackDialog();
                        } else {
                            DuteTypeDealWith();
                        }
                    }
                }

            }
        });
        mPopMenuImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuPopListener != null) {
                    mOnMenuPopListener.menuPopListener();
                }
            }
        });

        mKeyboardImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the landscape keyboard on request. showHorKeyboard still applies its own
                // conditions, so this click can do nothing on titled screens or after
                // HideBottomBar.
                isCanShowKeyboard = true;
                showHorKeyboard();
                isActionDown = false;
            }
        });

        //确认状态栏点击事件
        mRlShowState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same bar serves two roles: in the blue confirm state it confirms, and in
                // every other state it opens the keyboard.
                if (isBlueConfirmShow) {
                    //蓝色确认按钮
                    if (mOnConfirmListener != null) {
                        mOnConfirmListener.confirmListener();
                    }
                } else {
                    isCanShowKeyboard = true;
                    showHorKeyboard();
                    isActionDown = false;
                }
            }
        });


        return mMBaseView;
    }

    /**
     * 标题界面：显示顶部标题栏，隐藏底部状态栏和按钮栏
     */
    public void ShowTopAndHideBottomBar() {
        // Shows the top bar and then hides the bottom bars, which also blocks the landscape
        // keyboard from then on.
        mRlTopBar.setVisibility(View.VISIBLE);
        HideBottomBar();
    }

    /**
     * 隐藏底部状态栏和按钮栏，此后不再弹出横屏键盘
     */
    public void HideBottomBar() {
        // Set before the views are hidden; showHorKeyboard checks this flag, not the visibility of
        // the views.
        isHideBottom = true;
        mRlBottom.setVisibility(View.GONE);
        mLlBottomBar.setVisibility(View.GONE);
    }

    /**
     * Opens the keyboard only when the title is empty, the bottom bar has not been hidden and
     * mIsKeepLight is false. The dialog is pre-filled with the trimmed code text and with
     * mContentHint, or with mContentHintNormal when mContentHint is empty.
     */
    public void showHorKeyboard() {
        if (TextUtils.isEmpty(getTitle())) {
            if (!isHideBottom) {
                if (!mIsKeepLight) {
                    mHorKeyboardDialog = KeyboardUtil.showAllHorKeyboardContent(mHorScreenActivity, true, new HorKeyboard.OnHorKeyBoardClickListener() {
                        @Override
                        public void onClick(String msg) {
                            // On keyboard confirm the dialog is closed first, then the entered
                            // text goes to the confirm listener, and then the "hor_recovery_timer"
                            // broadcast is sent.
                            mHorKeyboardDialog.dismiss();
                            isCanShowKeyboard = false;
                            if (mOnKeyBoardConfirmListener != null) {
                                mOnKeyBoardConfirmListener.confirmClickLitener(msg);
                            }
                            isActionDown = true;
                            Intent it = new Intent("hor_recovery_timer");
                            mHorScreenActivity.sendBroadcast(it);
                            isCanShowKeyboard = false;
                        }
                    }, mTvCode.getText().toString().trim(), !TextUtils.isEmpty(mContentHint) ? mContentHint : mContentHintNormal);
                    //调用横屏控制保持状态
                    Intent it = new Intent("hor_keep_light_screen");
                    // Sent after the keyboard has been opened, with the action
                    // "hor_keep_light_screen"; the same broadcast is sent when the progress dialog
                    // opens.
                    mHorScreenActivity.sendBroadcast(it);
                }
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returning null means no animation for this transition. An untitled screen that is
        // entering triggers requestDatas here instead of animating, so its data load starts on
        // every enter transition. A titled screen uses the default animations in both directions.
        Animation animation = null;
        if (enter) {
            if (TextUtils.isEmpty(getTitle())) {
                requestDatas();
            } else {
                ////工作界面加载动画
                animation = super.onCreateAnimation(transit, enter, nextAnim);
            }
        } else {
            //工作界面不加载退出动画
            if (!TextUtils.isEmpty(getTitle())) {
                animation = super.onCreateAnimation(transit, enter, nextAnim);
            }
        }
        return animation;
    }

    /**
     * 触发加载数据
     */

    @Override
    public void requestDatas() {
    }

    /**
     * 是否需要提示对话框，默认不提示，直接退出
     */
    public boolean isDataExchange() {
        // Returning true makes the finish icon and the back event ask for confirmation before
        // leaving.
        return false;
    }

    /**
     * 点击返回显示提示框,提示是否需要退出
     */
    protected void showBackDialog() {
        // Confirm runs DuteTypeDealWith before notifying mOnDialogCilckListener. Cancel only
        // closes the dialog and notifies the listener.
        new CustomDialog.Builder(mHorScreenActivity).setTitle(mHorScreenActivity.getString(R.string.common_sure_back_title))
                .setContent(mHorScreenActivity.getString(R.string.common_sure_back_content))
                .setCancelBtnText(mHorScreenActivity.getString(R.string.common_sure_back_cancle))
                .setConfirmBtnText(mHorScreenActivity.getString(R.string.common_sure_back_confirm))
                .setOnlyTouchHide(false).setOnCancelListener(new CustomDialog.OnCancelClickListener() {
            @Override
            public void onCancelClick(CustomDialog pDialog, View pView) {
                pDialog.dismiss();
                if (mOnDialogCilckListener != null) {
                    mOnDialogCilckListener.dialogCancelClick();
                }
            }
        }).setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(CustomDialog pDialog, View pView) {
                pDialog.dismiss();
                DuteTypeDealWith();
                if (mOnDialogCilckListener != null) {
                    mOnDialogCilckListener.dialogConfirmClick();
                }
            }
        }).create().show();
    }

    /**
     * 根据任务类型显示不同提示的进度条
     */
    protected void showProcessDialog(String msg1, String num1, String msg2, String num2) {
        //显示进度条的是哟个开启横屏保持亮屏
        if (Common.getInstance().isNotFastClick()) {
            // Parses both counts as floats and shows the dialog only when num2 is not below num1.
            // For example, num1 "3" and num2 "5" shows it, while num1 "5" and num2 "3" does not.
            // Text that is not a number throws NumberFormatException. The whole step also requires
            // Common's isNotFastClick to return true.
            if (!(Float.parseFloat(num2) < Float.parseFloat(num1))) {
                Intent it = new Intent("hor_keep_light_screen");
                mHorScreenActivity.sendBroadcast(it);
                HorProcessDialog.show(mHorScreenActivity, msg1, num1, msg2, num2).show();
            }
        }
    }
    /*启动timer息屏*/
    protected void startTimerLight() {
        // Forwarded to the host activity.
        mHorScreenActivity.startTimerLight();
    }
    /*设置保持亮屏*/
    protected void isKeepLight(boolean state) {

    }

    /**
     * 接收activity转发事件（返回事件）
     */
    public void onEventMainThread(BackHorListenerEvent backEvent) {
        // The first branch needs all of these: this fragment is on top of the stack (compared by
        // hashCode), the event message is "BaseHorScreenFragment", and isBackReturn is true. When
        // only the message differs, a top fragment still falls through to the default chain below.
        if (backEvent instanceof BackHorListenerEvent) {
            if (mHorScreenActivity.peekFragment().hashCode() == this.hashCode() && backEvent != null && backEvent.getMsg().equals("BaseHorScreenFragment") && isBackReturn()) {
                BaseHorScreenFragment.this.onBackPressed();
            } else {
                // Only the fragment on top reacts, which matters because every registered instance
                // on the stack receives the same event.
                if (mHorScreenActivity.peekFragment().hashCode() == this.hashCode()) {
                    if (!TextUtils.isEmpty(getTitle())) {
                        //当前是工作界面直接退出
                        mHorScreenActivity.popFragment();
                    } else {
                        if (isDataExchange()) {
                            showBackDialog();
                        } else {
                            DuteTypeDealWith();
                        }
                    }
                }
            }
        }
    }

    /**
     * 接受蓝牙设备返回事件
     */
    public void onEventMainThread(BluetoothScanResultEvent bluetoothScanResultEvent) {
        //判断是不是在任务界面
        if (mHorScreenActivity.peekFragment().hashCode() == this.hashCode()) {
            //这里加上触摸事件，当出现弹框时候，禁止回调蓝牙信息
            if (mHorKeyboardDialog != null) {
                // Any open keyboard dialog is closed before the scan is forwarded.
                mHorKeyboardDialog.dismiss();
            }
            // The scan reaches the subclass only when the activity reports isWindowFocusChange or
            // a KeyboardUtil keyboard dialog is flagged as showing.
            if (mHorScreenActivity.isWindowFocusChange || KeyboardUtil.isKeyboardDialogShow) {
                onBlueEventBack(bluetoothScanResultEvent);
            }
        }
    }

    /**
     * 扫描蓝牙数据
     */
    protected void onBlueEventBack(BluetoothScanResultEvent bluetoothScanResultEvent) {

    }

    /**
     * 接受蓝牙按键按下返回事件
     */
    public void onEventMainThread(BluetoothPressDownEvent bluetoothPressDownEvent) {
        //判断是不是在任务界面
        if (mHorScreenActivity.peekFragment().hashCode() == this.hashCode()) {
            //这里加上触摸事件，当出现弹框时候，禁止回调蓝牙信息
            if (mHorKeyboardDialog != null) {
                // Same gating as the scan event: only the fragment on top reacts, and it closes
                // the keyboard dialog first.
                mHorKeyboardDialog.dismiss();
            }
            if (mHorScreenActivity.isWindowFocusChange || KeyboardUtil.isKeyboardDialogShow) {
                onBluePressDownBack(bluetoothPressDownEvent);
            }
        }
    }

    /**
     * 显示搜索按钮
     */
    protected void showSearch() {
        // The search icon has no visibility change elsewhere in this class; its click calls
        // searchClick.
        mSearch.setVisibility(View.VISIBLE);
    }

    /**
     * 蓝牙按键按下回调
     */
    protected void onBluePressDownBack(BluetoothPressDownEvent bluetoothPressDownEvent) {

    }

    /**
     * 接收扫描EditText数据
     */

    public void onEventMainThread(ScanEditTextHorEvent scanEditTextEvent) {
        //判断返回数据是不是编辑框数据,放入编辑框中
        try {
            // Searches only the subclass layout for the focused view. When that view is an
            // EditText it receives the text, the cursor moves to its end, and scanEditTextResult
            // is called. Any exception, such as one from a null message, is printed and then
            // dropped.
            View focusView = mRootView.findFocus();
            if (focusView instanceof EditText) {
                ((EditText) focusView).setText(scanEditTextEvent.getMsg());
                ((EditText) focusView).setSelection(scanEditTextEvent.getMsg().length());
                //选择不同数据进行不同的处理，需要实现（调用那个网络请求）
                scanEditTextResult(scanEditTextEvent.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据传入的任务类型处理业务逻辑
     */
    protected void DuteTypeDealWith() {
        //判断当前界面是不是扫码界面
        if ("ScanJobPointFragment".equals(peekFragment().getClass().getSimpleName())) {
            //退出当前页面退回APP
            finishHorActivity();
        } else if ("UNPACK_COUNTING".equals(Common.getInstance().getOperationType()) ||
                "GOODS_PUTAWAY".equals(Common.getInstance().getOperationType()) ||
                "PACKAGE".equals(Common.getInstance().getOperationType()) ||
                "OUT_STORAGE_HANDOVER".equals(Common.getInstance().getOperationType()) ||
                "UNLOAD_COUNTING".equals(Common.getInstance().getOperationType()) ||
                "STORAGE_HANDOVER".equals(Common.getInstance().getOperationType()) ||
                "ACTIVE_OUTBOUND_HANDOVER".equals(Common.getInstance().getOperationType())) {
            // Reached for the listed operation types when the top fragment is not
            // ScanJobPointFragment. Card type "O" closes the activity, and any other card type,
            // including null, goes back to the scan screen.
            if ("O".equals(Common.getInstance().getCardType())) {
                finishHorActivity();
            } else {
                //如果有任务类型，销毁栈内所有界面退回扫码界面
                popBackTo("ScanJobPointFragment", false);
                // Pops back to ScanJobPointFragment and keeps it, since isNeedRemoved is false.
                // Only then is the operation type reset to "START_TO_WORK" and BaseBackToSJPEvent
                // posted for whichever subscribers listen to it.
                Common.getInstance().setOperationType("START_TO_WORK");
                EventBus.getDefault().post(new BaseBackToSJPEvent());
            }
        } else {
            // Any other operation type, including null, closes the landscape activity.
            finishHorActivity();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so this fragment stops receiving events once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        // Calls the keep-light hook with false; the default implementation does nothing.
        isKeepLight(false);
    }

    /**
     * Each setter keeps a single listener and replaces any earlier one.
     */
    public void setOnDialogCilckListener(OnDialogCilckListener onDialogCilckListener) {
        mOnDialogCilckListener = onDialogCilckListener;
    }

    /**
     * Cancel and confirm callbacks for the dialog from showBackDialog, called after the dialog has
     * been dismissed.
     */
    public interface OnDialogCilckListener {
        void dialogCancelClick();

        void dialogConfirmClick();
    }


    /**
     * The keyboard confirm listener receives the text entered on the landscape keyboard.
     */
    public void setOnKeyBoardConfirmListener(OnKeyBoardConfirmListener onKeyBoardConfirmListener) {
        mOnKeyBoardConfirmListener = onKeyBoardConfirmListener;
    }

    /**
     * Called once for each keyboard confirmation, after the dialog has been dismissed.
     */
    public interface OnKeyBoardConfirmListener {
        void confirmClickLitener(String msg);
    }


    /**
     * Called when the menu icon on the bottom bar is tapped.
     */
    public void setOnMenuPopListener(OnMenuPopListener onMenuPopListener) {
        mOnMenuPopListener = onMenuPopListener;
    }

    /**
     * The menu icon calls this without any further check beyond its null test.
     */
    public interface OnMenuPopListener {
        void menuPopListener();
    }

    /**
     * Called when the status bar is tapped while the blue confirm state is shown.
     */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    /**
     * Called only while isBlueConfirmShow is true.
     */
    public interface OnConfirmListener {
        void confirmListener();
    }

    /**
     * 设置title
     */
    public abstract CharSequence getTitle();

    /**
     * 关闭横屏Activity
     */
    protected void finishHorActivity() {
        // Closes the whole landscape activity rather than popping a single fragment.
        mHorScreenActivity.finishHorActivity();
    }

    /**
     * 设置横屏显示为黑屏
     */
    protected void setHorScreenBlack() {
        // Forwarded to the host activity.
        mHorScreenActivity.setHorScreenBlack();
    }

    /**
     * 跳转下一个页面
     */
    @Override
    public void pushFragment(String route, Bundle args) {
        //当且仅当不是蓝色状态才按照普通状态处理
        if (!isBlueConfirmShow) {
            // The status bar is reset before the next screen is pushed, unless the blue confirm
            // state is showing.
            showNormalState();
        }
        // The route and its arguments are passed to the activity unchanged.
        mHorScreenActivity.pushFragment(route, args);
    }

    /**
     * 跳转下一个页面
     */
    @Override
    public void pushFragment(Fragment fragment) {
        //当且仅当不是蓝色状态才按照普通状态处理
        if (!isBlueConfirmShow) {
            showNormalState();
        }
        // Pushes the fragment instance through the activity.
        mHorScreenActivity.pushFragment(fragment);
    }

    /**
     * backStack中是否含有Fragment
     *
     * @param name
     * @return
     */
    public boolean isFragmentInStack(String name) {
        // Looks up the name in the activity's back stack.
        return mHorScreenActivity.isFragmentInStack(name);
    }
    /**
     * 跳转下一个页面
     */
    public void pushFragment(Fragment fragment, boolean isStartActivity) {
        // With isStartActivity true the status bar is never reset, even when it is not in the blue
        // state.
        if (isStartActivity) {
            mHorScreenActivity.pushFragment(fragment);
        } else {
            //当且仅当不是蓝色状态才按照普通状态处理
            if (!isBlueConfirmShow) {
                showNormalState();
            }
            mHorScreenActivity.pushFragment(fragment);
        }
    }

    /**
     * 退栈
     */
    @Override
    public void popFragment() {
        // Pops one fragment through the activity.
        mHorScreenActivity.popFragment();
    }

    /**
     * 退栈到某一个界面
     */
    public void popBackTo(String name, boolean isNeedRemoved) {
        // isNeedRemoved is passed through to the activity; DuteTypeDealWith calls this with false
        // to keep ScanJobPointFragment.
        mHorScreenActivity.cleanBackStackTo(name, isNeedRemoved);
    }

    /**
     * 清空栈内数据
     */
    public void cleanBackStack() {
        // Clears the activity's whole back stack.
        mHorScreenActivity.cleanBackStack();
    }

    /**
     * 取得当前显示的横屏的Fragment
     */
    @Override
    public Fragment peekFragment() {
        // Returns the activity's top fragment, which the event handlers compare with this
        // instance.
        return mHorScreenActivity.peekFragment();
    }

    /**
     * 设置正常提示
     *
     * @param method
     */

    public void setNormalText(CharSequence method) {
        // The label is always updated, even with empty text, but the stored keyboard fallback hint
        // changes only when the text is non-empty.
        if (!TextUtils.isEmpty(method)) {
            mContentHintNormal = method.toString();
        }
        mTvHints.setText(method);
    }

    /**
     * 设置键盘提示
     *
     * @param method
     */

    public void setHint(CharSequence method) {
        // Empty text is ignored, so there is no way to clear the preferred hint back to the
        // fallback.
        if (!TextUtils.isEmpty(method)) {
            mContentHint = method.toString();
        }
    }
    /**
     * 设置正确提示信息
     *
     * @param method
     */

    public void setCorrectText(CharSequence method) {
        // Sets the text without changing visibility; showCorrectState controls whether it is seen.
        mTvCorrectDescribe.setText(method);
    }

    /**
     * 设置错误提示
     *
     * @param method
     */

    public void setErrorText(CharSequence method) {
        // Sets the text without changing visibility; showErrorState controls whether it is seen.
        mTvErrorDescribe.setText(method);
    }

    /**
     * 清空提示框内容
     */
    public void clearTipMessage() {
        // Clears the texts and makes the background white, but leaves visibility,
        // isBlueConfirmShow and the enabled states as they are.
        mTvHints.setText("");
        mTvCode.setText("");
        mTvErrorDescribe.setText("");
        mTvCorrectDescribe.setText("");
        mRlShowState.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * 显示正常状态
     */
    public void showNormalState() {
        // Resets the layout, colour and blue flag but not the enabled state of the keyboard icon,
        // so a keyboard disabled by showConfirmState stays disabled here.
        mLine.setVisibility(View.VISIBLE);
        mTvHints.setVisibility(View.VISIBLE);
        mTvConfirm.setVisibility(View.GONE);
        mLlState.setVisibility(View.GONE);
        mTvCode.setText("");
        mRlShowState.setBackgroundColor(getResources().getColor(R.color.white));
        isBlueConfirmShow = false;
    }
    /**
     * 显示正常状态,并且设置提示信息
     */
    public void showNormalState(CharSequence method) {
        mLine.setVisibility(View.VISIBLE);
        mTvHints.setVisibility(View.VISIBLE);
        mTvConfirm.setVisibility(View.GONE);
        mLlState.setVisibility(View.GONE);
        mTvCode.setText("");
        // Empty text keeps the current hint label.
        if (!TextUtils.isEmpty(method)) {
            mTvHints.setText(method);
        }
        mRlShowState.setBackgroundColor(getResources().getColor(R.color.white));
        isBlueConfirmShow = false;
    }

    /**
     * 显示正确的状态和传入提示信息
     */
    public void showCorrectState(CharSequence correctMethod, CharSequence code) {
        // The success sound plays before the view changes. The code text uses the dark colour
        // because showErrorState may have left it white.
        playRightAudio();
        mLine.setVisibility(View.VISIBLE);
        mTvHints.setVisibility(View.GONE);
        mTvConfirm.setVisibility(View.GONE);
        mLlState.setVisibility(View.VISIBLE);
        mTvCode.setText(code);
        mTvErrorDescribe.setVisibility(View.GONE);
        mTvCorrectDescribe.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(correctMethod)) {
            mTvCorrectDescribe.setText(correctMethod);
        }

        mTvCode.setTextColor(getResources().getColor(R.color.common_color_c4_121417));
        mRlShowState.setBackgroundColor(getResources().getColor(R.color.white));
        isBlueConfirmShow = false;
    }
    /**
     * 显示正确的状态（无声音）和传入提示信息
     */
    public void showCorrectStateNoVice(CharSequence correctMethod, CharSequence code){
        // Same layout as showCorrectState but without playing the sound.
        mLine.setVisibility(View.VISIBLE);
        mTvHints.setVisibility(View.GONE);
        mTvConfirm.setVisibility(View.GONE);
        mLlState.setVisibility(View.VISIBLE);
        mTvCode.setText(code);
        mTvErrorDescribe.setVisibility(View.GONE);
        mTvCorrectDescribe.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(correctMethod)) {
            mTvCorrectDescribe.setText(correctMethod);
        }
        mTvCode.setTextColor(getResources().getColor(R.color.common_color_c4_121417));
        mRlShowState.setBackgroundColor(getResources().getColor(R.color.white));
        isBlueConfirmShow = false;
    }

    /**
     * 显示错误的状态，并出入提示信息
     */
    public void showErrorState(CharSequence errorMethod, CharSequence code) {

        // The activity's errorBright call and the error sound run first; then the divider is
        // hidden, the background turns red and the code text turns white.
        mHorScreenActivity.errorBright();
        playWrongAudio();
        mLine.setVisibility(View.GONE);
        mTvHints.setVisibility(View.GONE);
        mTvConfirm.setVisibility(View.GONE);
        mLlState.setVisibility(View.VISIBLE);
        mTvCode.setText(code);
        mTvErrorDescribe.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(errorMethod)) {
            mTvErrorDescribe.setText(errorMethod);
        }

        mTvCorrectDescribe.setVisibility(View.GONE);
        mTvCode.setTextColor(getResources().getColor(R.color.white));
        mRlShowState.setBackgroundColor(getResources().getColor(R.color.common_color_c11_eb5438));
        isBlueConfirmShow = false;
    }
    /**
     * 显示错误的状态(没有声音)，并出入提示信息
     */
    public void showErrorStateNoVoice(CharSequence errorMethod, CharSequence code){
        // Same as showErrorState without the sound; errorBright still runs.
        mHorScreenActivity.errorBright();
        mLine.setVisibility(View.GONE);
        mTvHints.setVisibility(View.GONE);
        mTvConfirm.setVisibility(View.GONE);
        mLlState.setVisibility(View.VISIBLE);
        mTvCode.setText(code);
        mTvErrorDescribe.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(errorMethod)) {
            mTvErrorDescribe.setText(errorMethod);
        }

        mTvCorrectDescribe.setVisibility(View.GONE);
        mTvCode.setTextColor(getResources().getColor(R.color.white));
        mRlShowState.setBackgroundColor(getResources().getColor(R.color.common_color_c11_eb5438));
        isBlueConfirmShow = false;
    }

    /**
     * 显示确认的状态
     */

    public void showConfirmState() {
        // Disables the keyboard icon and enables the status bar so that a tap confirms. Nothing in
        // the state methods re-enables the keyboard icon; only the setters below do.
        mLine.setVisibility(View.VISIBLE);
        mTvConfirm.setVisibility(View.VISIBLE);
        mTvHints.setVisibility(View.GONE);
        mLlState.setVisibility(View.GONE);
        mKeyboardImg.setEnabled(false);
        mRlShowState.setEnabled(true);
        mRlShowState.setBackgroundColor(getResources().getColor(R.color.common_color_c1_587cf3));
        isBlueConfirmShow = true;
    }

    /**
     * 显示确认的状态，按钮文字自定义
     */

    public void showConfirmState(CharSequence method) {
        // Empty text keeps the current button label.
        mLine.setVisibility(View.VISIBLE);
        mTvConfirm.setVisibility(View.VISIBLE);
        mTvHints.setVisibility(View.GONE);
        mLlState.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(method)) {
            mTvConfirm.setText(method);
        }
        mKeyboardImg.setEnabled(false);
        mRlShowState.setEnabled(true);
        mRlShowState.setBackgroundColor(getResources().getColor(R.color.common_color_c1_587cf3));
        isBlueConfirmShow = true;
    }

    /**
     * 仅仅设置键盘是否可用
     */
    public void setOnlyKeyboardIsEnable(boolean b) {
        // Unlike setKeyboardIsEnabled, this leaves the hint text's enabled state alone.
        mKeyboardImg.setEnabled(b);
        mRlShowState.setEnabled(b);
    }

    /**
     * 设置键盘可用
     */
    public void setKeyboardIsEnabled(boolean b) {
        // Also enables or disables the status bar, so in the blue state this turns the confirm tap
        // on or off too.
        mKeyboardImg.setEnabled(b);
        mTvHints.setEnabled(b);
        mRlShowState.setEnabled(b);
    }

    /**
     * 设置确认可用
     */
    public void setConfirmEnable(boolean b) {
        // The text colour is the same white in both cases; only the background switches between
        // blue and grey.
        mRlShowState.setEnabled(b);
        if (b) {
            mTvConfirm.setTextColor(mHorScreenActivity.getResources().getColor(R.color.common_color_c3_ffffff));
            mRlShowState.setBackgroundColor(getResources().getColor(R.color.common_color_c1_587cf3));
        } else {
            mTvConfirm.setTextColor(mHorScreenActivity.getResources().getColor(R.color.common_color_c3_ffffff));
            mRlShowState.setBackgroundColor(getResources().getColor(R.color.common_color_c8_d5d7dc));
        }
    }

    /**
     * 设置菜单可用
     */
    public void setMunePopIsEnable(boolean b) {
        // Only the menu icon is affected.
        mPopMenuImg.setEnabled(b);
    }


    /**
     * 设置所有可用
     */
    public void setAllIsEnable(boolean b) {
        // Covers all four controls: menu, keyboard icon, hint text and status bar.
        mPopMenuImg.setEnabled(b);
        mKeyboardImg.setEnabled(b);
        mTvHints.setEnabled(b);
        mRlShowState.setEnabled(b);
    }

    /**
     * Receives the whole base frame after the activity has been bound and before loadDatas runs.
     */
    public abstract void initView(View root);

    /**
     * 网络请求
     *
     * @param url
     * @param hashMap  请求参数
     * @param flag
     * @param progress 是否显示进度条 true：显示，false：不显示
     */
    protected void httpPost(String url, Object hashMap, final int flag, boolean progress, String progressMsg) {
        // The three session parameters are appended with "&", so the base URL is expected to
        // already contain a query string. They are added only when all three values are non-empty;
        // if any one is empty, none is added.
        realUrl = url;
        if (!TextUtils.isEmpty(Common.getInstance().getCardType())
                && !TextUtils.isEmpty(Common.getInstance().getOperationType())
                && !TextUtils.isEmpty(Common.getInstance().getBusinessId())) {
            realUrl += "&card_type=" + Common.getInstance().getCardType()
                    + "&operation_type=" + Common.getInstance().getOperationType()
                    + "&auth_busi_id=" + Common.getInstance().getBusinessId();
        }
        // Stored before the request so that mOnLoadListener picks the branch matching this call.
        isShowProgress = progress;
        if (progress) {
            showProgressDialog(progressMsg);
        } else {
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
                // With no connection, the network view and its retry button are shown and the
                // method returns without sending. mResponseCode then keeps its previous value.
                if (!NetUtils.isHttpConnected(mActivity)) {
                    mLoadingView.showNetworkView(false);
                    mLoadingView.setNetworkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showProgressView(false);
                            onReLoad(flag);
                        }
                    });
                    return;
                }
                mLoadingView.showProgressView(false);
            }
        }
        // Records the request code, which is passed through to the callbacks and used by retries.
        mResponseCode = flag;

        // A null parameter object is replaced with an empty HashMap before sending.
        if (hashMap == null) {
            hashMap = new HashMap<String, String>();
        }
        NoHttpUtils.httpPost(realUrl, hashMap, mOnLoadListener, mResponseCode);
        // Reset after the hand-off; the URL string has already been passed to NoHttpUtils.
        realUrl = "";

    }

    /**
     * 网络请求 默认不显示加载动画
     *
     * @param url
     * @param hashMap
     * @param flag
     */
    protected void httpPost(String url, Object hashMap, int flag) {
        // Builds the same URL as the five-argument version but shows no progress, does not check
        // connectivity and leaves isShowProgress unchanged.
        realUrl = url;
        if (!TextUtils.isEmpty(Common.getInstance().getCardType())
                && !TextUtils.isEmpty(Common.getInstance().getOperationType())
                && !TextUtils.isEmpty(Common.getInstance().getBusinessId())) {
            realUrl += "&card_type=" + Common.getInstance().getCardType()
                    + "&operation_type=" + Common.getInstance().getOperationType()
                    + "&auth_busi_id=" + Common.getInstance().getBusinessId();
        }
        mResponseCode = flag;
        if (hashMap == null) {
            hashMap = new HashMap<String, String>();
        }
        // Replies go to mListener, so the state layout is never updated by this version.
        NoHttpUtils.httpPost(realUrl, hashMap, mListener, mResponseCode);
        realUrl = "";
    }

    /**
     * 处理特殊的响应码
     */
    public void onDealSpecial(CommonClass response, int flag) {

    }

    /**
     * 处理响应码为0且无数据的情况
     */
    public void onDealCodeZeroNoData(CommonClass response, int flag) {

    }

    /**
     * 请求失败的响应
     */
    protected void onFail(int flag) {

    }

    /**
     * 重新加载
     *
     */
    protected void onReLoad(int flag) {
        // The request code is ignored by default, so every retry runs the subclass's requestDatas.
        requestDatas();
    }

    /**
     * 屏蔽弹出键盘
     *
     * @param mNumber
     */
    protected void hideSystemKeyboard(EditText... mNumber) {
        // For each EditText, the soft input mode of the activity window is set to always hidden;
        // this is repeated on every pass. An empty argument list does nothing.
        for (int i = 0; i < mNumber.length; i++) {
            mHorScreenActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                // Called through reflection so that the call compiles and runs across platform
                // levels; on failure the exception is printed and the next attempt still runs.
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(mNumber[i], false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Method setSoftInputShownOnFocus;
                // This second method name is tried in its own try block, so its absence does not
                // undo the first call.
                setSoftInputShownOnFocus = cls.getMethod(
                        "setSoftInputShownOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(mNumber[i], false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
