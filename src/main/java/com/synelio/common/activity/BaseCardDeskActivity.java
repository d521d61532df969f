/*
 * Hosts a stack of screens as fragments added into one container view, and keeps the shared title
 * bar, drawer, search bar, screenshot preview and Bluetooth ball in step with the fragment on top.
 * pushFragment adds a fragment, given directly or resolved from an ARouter path, and pushes it
 * onto mBackStack, its simple class name onto mBackStackTag and a title-style flag onto
 * mTitleFlagList; popFragment and the cleanBackStack methods unwind all three, so they must move
 * together. Taps on title widgets mostly become named broadcasts for the hosted screens to handle,
 * while push messages, scan results and device connection changes arrive as EventBus events in the
 * onEventMainThread overloads. A scan starts with a camera permission request that opens
 * CaptureActivity; the ScanResultEvent that follows is either forwarded or sent to the server,
 * whose reply in mOnResponseListener chooses the next screen.
 */
package com.synelio.common.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseActivity;
import com.synelio.common.activity.base.BaseSearchFragment;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.PushReceiverLoginBean;
import com.synelio.common.bean.response.AuthOnlineAnswerResponseBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.bean.response.CompleteImportPushBean;
import com.synelio.common.bean.response.InviteUserResponseBean;
import com.synelio.common.bean.response.PCLoginConfirmResponseBean;
import com.synelio.common.bean.response.PushResultClass;
import com.synelio.common.bean.response.ScanDataResponseBean;
import com.synelio.common.bean.response.TCScanQrCodeBean;
import com.synelio.common.bean.response.TaskInvalidResponseBean;
import com.synelio.common.common.Common;
import com.synelio.common.constant.Constant;
import com.synelio.common.custom_widget.BluetoothBall;
import com.synelio.common.custom_widget.ClearEditText;
import com.synelio.common.custom_widget.media.CustomUploadLayout;
import com.synelio.common.eventbus_event.AgainLoginEvent;
import com.synelio.common.eventbus_event.AgainLoginHorEvent;
import com.synelio.common.eventbus_event.AppLoginEvent;
import com.synelio.common.eventbus_event.AuthIsOnlineEvent;
import com.synelio.common.eventbus_event.BluetoothBallEvent;
import com.synelio.common.eventbus_event.CardDeskEvent;
import com.synelio.common.eventbus_event.ConnectPrinterStateEvent;
import com.synelio.common.eventbus_event.ConnectSuccessEvent;
import com.synelio.common.eventbus_event.ConnectWeightSuccessEvent;
import com.synelio.common.eventbus_event.DisConnectedEvent;
import com.synelio.common.eventbus_event.DisConnectedPrinterEvent;
import com.synelio.common.eventbus_event.DisConnectedWeightEvent;
import com.synelio.common.eventbus_event.GetLoginLinkEvent;
import com.synelio.common.eventbus_event.HasWifiMatchEvent;
import com.synelio.common.eventbus_event.HasWifiMatchHorEvent;
import com.synelio.common.eventbus_event.LogoutEvent;
import com.synelio.common.eventbus_event.MessageCenterOpenedEvent;
import com.synelio.common.eventbus_event.NoPermissionEvent;
import com.synelio.common.eventbus_event.NoPermissionHorEvent;
import com.synelio.common.eventbus_event.NoWifiMatchEvent;
import com.synelio.common.eventbus_event.NoWifiMatchHorEvent;
import com.synelio.common.eventbus_event.NotificationEvent;
import com.synelio.common.eventbus_event.PauseLoginEvent;
import com.synelio.common.eventbus_event.ScanEditTextEvent;
import com.synelio.common.eventbus_event.ScanEditTextHorEvent;
import com.synelio.common.eventbus_event.ScanResultEvent;
import com.synelio.common.eventbus_event.ScreenShotEvent;
import com.synelio.common.eventbus_event.SignInCameraGrantedEvent;
import com.synelio.common.eventbus_event.TaskInvalidEvent;
import com.synelio.common.eventbus_event.TaskInvalidHorEvent;
import com.synelio.common.fragment.CommonBridgeWebViewFragment;
import com.synelio.common.fragment.NoPermissionFragment;
import com.synelio.common.http.NoHttpUtils;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.PermissionUtils;
import com.synelio.common.tools.dialog.CustomDialog;
import com.synelio.common.tools.rsa.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 用card布局实现fragment跳转
 */
public class BaseCardDeskActivity extends BaseActivity implements PermissionUtils.PermissionCallbacks {
    /**
     * Right-side drawer around the content; init and every push lock it closed, so users cannot
     * swipe it open, and only showDrawerLayout opens it from code. setDrawerLayout supplies its
     * menu fragment.
     */
    protected DrawerLayout mDrawerLayout;
    private RelativeLayout mRootView;//根布局
    private RelativeLayout mTitleOldLayout;//老标题布局
    private RelativeLayout mTitleNewLayout;//新标题布局
    private ImageView mScanbt;//扫一扫
    private ImageView mScanNewbt;//新扫一扫
    private ImageView mScanbtFg;//fragment扫一扫
    private ImageView mRefreshBt;//刷新按钮
    protected ImageView mFgBackBt = null;//返回按钮
    protected RelativeLayout mContainer = null;//容器
    LinearLayout operBtLayout = null;//操作按钮的布局
    Button titleBt1 = null;//右边第一个按钮
    Button titleBt2 = null;//右边第二个按钮
    Button titleBt3 = null;//右边第三个按钮
    Button titleBt4 = null;//右边第四个按钮
    RelativeLayout mFragmentTitleLayout = null;//标题
    TextView mFgTitleText = null;//标题文字
    RelativeLayout mTaskSearchLayout = null;//查询布局
    LinearLayout mTitleSearchLayout = null;//搜索标题布局
    ImageView mFilterBt = null;//筛选图标
    ImageView mFilterNewBt = null;//新的筛选图标
    ImageView mSearchNewBt = null;//新的搜索图标
    View mSearchImgV = null;//搜索图标
    ClearEditText mSearchEditV = null;//搜索编辑框
    LinearLayout mSearchInputLayout = null;//搜索编辑框的整体布局
    Button mSearchCancelBt = null;//取消按钮
    TextView mFunctionUnitText = null;//功能单元文字
    ImageView mFunctionUnitBt = null;//功能单元图标
    ImageView mSearchSortBt = null;//搜索框的排序按钮
    ImageView mSearchSortNewBt = null;//搜索框的新的排序按钮
    RelativeLayout mTitleArrowLayout = null;//标题布局下面的整个箭头布局
    ImageView mTitleArrowImg = null;//标题布局下面的箭头图标
    private IntentFilter mIntentFilter;
    /**
     * Receiver for the "hide_soft_keyboard" broadcast, registered in init and unregistered in
     * onDestroy.
     */
    private RecoveryKeyboardReceiver mRecoveryKeyboardReceiver;
    private BluetoothBall mBluetoothBall;
    //黑色区域的处理
    private RelativeLayout idScrShootRl;
    private ImageView idScrShootIv;
    private ImageView idScrShootCloseIv;

    /**
     * Created in init on the thread running onCreate; it runs the 300 ms delayed title changes
     * from judgePush, the 800 ms finishAllActivity calls after logout, and the 8-second screenshot
     * hide.
     */
    Handler mHandler = null;
    /**
     * Fragments pushed by this activity, the top one being the visible screen. It is matched entry
     * for entry with mBackStackTag, which holds each fragment's getSimpleName() for name lookups;
     * as a public field it can be changed from outside, and any such change must keep both stacks
     * the same size.
     */
    public Stack<Fragment> mBackStack = null;
    protected Stack<String> mBackStackTag = null;
    private OnButtonClick mOnButtonClick = null;

    /**
     * One entry per push: true when the fragment was pushed with isNew true (both title bars
     * hidden), false otherwise. judgePop drops the last entry and restores the title layout
     * recorded for the fragment now on top.
     */
    private List<Boolean> mTitleFlagList = null;
    /**
     * isNew of the latest push; NoPermissionFragment receives it in its arguments so it can match
     * the current title style.
     */
    private boolean mIsNew = false;
    /**
     * Manual override set through setBluetoothBallHidden; only showBluetoothBall reads it, so a
     * change takes effect on the next show call.
     */
    private boolean mIsBluetoothBallHidden = false;
    /**
     * The three REQUEST_ values are passed as the what argument to NoHttpUtils.httpPost and
     * switched on in mOnResponseListener.onSucceed to tell the replies apart.
     */
    private static final int REQUEST_SCAN_DATA = 0;
    private static final int REQUEST_RECEIVE_MANAGER = 1;
    private static final int REQUEST_AUTH_ONLINE_ANSWER = 2;
    /**
     * Permission request code that opened the scanner, saved in onPermissionsGranted. The
     * ScanResultEvent handler reads it: 18345 sends the scan to the server, 18346 forwards the
     * text as an edit-text event, and any other value, such as the initial 0, drops the result.
     */
    private int mScanRequestCode;
    /**
     * Raw text of the latest scan sent to the server; when the reply code is "70002" it is opened
     * as a URI with a browsable VIEW intent.
     */
    private String mScanMsg = null;
    /**
     * Set when the activity is started with the jumpToFeedBack extra; onBackPressed then finishes
     * the activity instead of popping while FeedBackFragment is on top.
     */
    private boolean isFromHor;
    /**
     * Path of the screenshot last shown in the preview; tapping the preview hands it to
     * FeedBackFragment.
     */
    private String shotPath;
    /**
     * Kept so setDrawerLayout can remove the previous listener before adding a new one; without
     * that, each call would add another listener and each drawer open or close would send its
     * broadcast once per listener.
     */
    private DrawerLayout.DrawerListener mDrawerListener;
    /**
     * One shared instance so setShootViewVis can cancel the pending hide with removeCallbacks
     * before posting it again; a new screenshot therefore restarts the 8-second timer instead of
     * being hidden by an older one.
     */
    private final Runnable mHideShootRunnable = new Runnable() {
        @Override
        public void run() {
            idScrShootRl.setVisibility(View.GONE);
        }
    };

    /**
     * init must run after setContentView because it looks up views from that layout. A launch
     * carrying jumpToFeedBack opens FeedBackFragment at once with the passed screenshot path,
     * pushed with isNew true so both title bars are hidden. The storage, location and Wi-Fi
     * permission request comes last; onPermissionsGranted has no branch for code 18348, so a grant
     * does nothing more here, while a denial reaches onPermissionsDenied and its dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_desk);
        init(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("jumpToFeedBack", false)) {
            isFromHor = true;
            String horShotPath = intent.getStringExtra("shotPath");
            Bundle bundle = new Bundle();
            bundle.putBoolean("jumpToFeedBack", true);
            bundle.putString("shotPath", horShotPath);
            pushFragment("/UserCenter/FeedBackFragment", bundle, true);
        }
        //权限初始化
        PermissionUtils.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_WIFI_STATE"}, 18348);
    }

    /**
     * Binds every view, routes their clicks through one OnButtonClick, wires the search field,
     * creates the handler and both stacks, and registers for EventBus events and the keyboard
     * broadcast. pushFragment and popFragment dereference mHandler, mBackStack, mBackStackTag and
     * mTitleFlagList, so no push may happen before this method returns; onCreate calls it before
     * its own FeedBackFragment push.
     */
    private void init(Bundle savedInstanceState) {
        mRootView = (RelativeLayout) findView(R.id.rl_root);
        //ScreenShot
        idScrShootIv = (ImageView) findView(R.id.idScrShootIv);
        idScrShootRl = (RelativeLayout) findView(R.id.idScrShootRl);
        idScrShootCloseIv = (ImageView) findView(R.id.idScrShootCloseIv);
        mTitleOldLayout = (RelativeLayout) findView(R.id.rl_title_old);
        mTitleNewLayout = (RelativeLayout) findView(R.id.rl_title_new);
        mDrawerLayout = (DrawerLayout) findView(R.id.dl_drawer);
        // LOCK_MODE_LOCKED_CLOSED blocks user gestures only; openDrawer from showDrawerLayout
        // still opens the drawer.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mScanbt = (ImageView) findView(R.id.scan_bt);
        mScanNewbt = (ImageView) findView(R.id.iv_scan_new);
        mScanbtFg = (ImageView) findView(R.id.scan_bt2);
        mRefreshBt = (ImageView) findView(R.id.refresh_bt);
        mContainer = (RelativeLayout) findView(R.id.container);
        operBtLayout = (LinearLayout) findView(R.id.oper_bt_layout);
        titleBt1 = (Button) findView(R.id.title_bt1);
        titleBt2 = (Button) findView(R.id.title_bt2);
        titleBt3 = (Button) findView(R.id.title_bt3);
        titleBt4 = (Button) findView(R.id.title_bt4);
        mFgBackBt = (ImageView) findView(R.id.fragment_back_bt);
        mFragmentTitleLayout = (RelativeLayout) findView(R.id.fragment_title_layout);
        mFgTitleText = (TextView) findView(R.id.fragment_title_text);
        mTaskSearchLayout = (RelativeLayout) findView(R.id.rl_task_search);
        mTitleSearchLayout = (LinearLayout) findView(R.id.title_search_layout);
        mFilterBt = (ImageView) findView(R.id.shaixuan_img);
        mFilterNewBt = (ImageView) findView(R.id.iv_filter_new);
        mSearchNewBt = (ImageView) findView(R.id.iv_search_new);
        mSearchImgV = findView(R.id.search_img);
        mSearchEditV = (ClearEditText) findView(R.id.et_serach);
        //软键盘显示搜索按钮
        mSearchEditV.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchInputLayout = (LinearLayout) findView(R.id.title_search_edit_layout);
        mSearchCancelBt = (Button) findView(R.id.cancel_bt);
        mFunctionUnitText = (TextView) findView(R.id.function_unit_text);
        mFunctionUnitBt = (ImageView) findView(R.id.iv_function_unit_new);
        mSearchSortBt = (ImageView) findView(R.id.search_sort_img);
        mSearchSortNewBt = (ImageView) findView(R.id.iv_sort_new);
        mTitleArrowLayout = (RelativeLayout) findView(R.id.rl_title_arrow);
        mTitleArrowImg = (ImageView) findView(R.id.iv_title_arrow);
        mBluetoothBall = (BluetoothBall) findView(R.id.bb_ball);
        // Tapping the floating ball opens the device chooser fragment with isNew true, so both
        // title bars are hidden for it.
        mBluetoothBall.setBallClickListener(new BluetoothBall.onBallClickListener() {
            @Override
            public void onBallClick() {
                pushFragment("/WarehouseCenter/ChooseDevicesFragment", null, true);
            }
        });
        mTitleFlagList = new ArrayList<>();

        // One listener instance serves every tappable title widget; OnButtonClick.onClick tells
        // them apart by comparing the view reference.
        mOnButtonClick = new OnButtonClick();
        mTaskSearchLayout.setOnClickListener(mOnButtonClick);
        idScrShootCloseIv.setOnClickListener(mOnButtonClick);
        idScrShootRl.setOnClickListener(mOnButtonClick);
        mScanbt.setOnClickListener(mOnButtonClick);
        mScanNewbt.setOnClickListener(mOnButtonClick);
        mScanbtFg.setOnClickListener(mOnButtonClick);
        mRefreshBt.setOnClickListener(mOnButtonClick);
        titleBt1.setOnClickListener(mOnButtonClick);
        titleBt2.setOnClickListener(mOnButtonClick);
        titleBt3.setOnClickListener(mOnButtonClick);
        titleBt4.setOnClickListener(mOnButtonClick);
        mFilterBt.setOnClickListener(mOnButtonClick);
        mFilterNewBt.setOnClickListener(mOnButtonClick);
        mSearchNewBt.setOnClickListener(mOnButtonClick);
        mSearchImgV.setOnClickListener(mOnButtonClick);
        mSearchCancelBt.setOnClickListener(mOnButtonClick);
        mFunctionUnitText.setOnClickListener(mOnButtonClick);
        mFunctionUnitBt.setOnClickListener(mOnButtonClick);
        mSearchSortBt.setOnClickListener(mOnButtonClick);
        mSearchSortNewBt.setOnClickListener(mOnButtonClick);
        mTitleArrowLayout.setOnClickListener(mOnButtonClick);
        // On the keyboard search key the keyboard is hidden and the trimmed query goes out in a
        // "searchNoRealTimeClick" broadcast. It returns true only for that action, so other editor
        // actions keep their default handling.
        mSearchEditV.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyBoard(mSearchEditV);
                    String name = mSearchEditV.getText().toString().trim();
                    //发广播，告知子界面来更新
                    Intent intent = new Intent("searchNoRealTimeClick");
                    intent.putExtra("searchNoRealTimeClick", name);
                    sendBroadcast(intent);
                    result = true;
                }
                return result;
            }
        });
        // Every text change broadcasts the trimmed text under "searchOnRealTimeClick", including
        // the change to "" made by clearSearchInput or the cancel button, so listeners receive an
        // empty query at those points. For example, typing "ab" sends "a" and then "ab".
        mSearchEditV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //发广播，告知子界面来更新
                Intent intent = new Intent("searchOnRealTimeClick");
                intent.putExtra("searchOnRealTimeClick", s.toString().trim());
                sendBroadcast(intent);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mHandler = new Handler();
        mBackStack = new Stack<>();
        mBackStackTag = new Stack<>();
        // Registration routes EventBus events to the onEventMainThread overloads below, which
        // greenrobot EventBus delivers on the main thread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mRecoveryKeyboardReceiver = new RecoveryKeyboardReceiver();
        mIntentFilter = new IntentFilter();
        //接收隐藏软键盘的广播
        mIntentFilter.addAction("hide_soft_keyboard");
        //注册广播
        registerReceiver(mRecoveryKeyboardReceiver, mIntentFilter);

        //判断蓝牙设置
        sp.putBooleanValue("sp_bluetooth_setting", sp.getBooleanValue("sp_bluetooth_setting", true));
        //展示蓝牙ball
        showBluetoothBall();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //注销广播
        if (mRecoveryKeyboardReceiver != null){
            unregisterReceiver(mRecoveryKeyboardReceiver);
        }
    }

    /**
     * Only RESULT_OK results are relayed as broadcasts: a camera upload sends
     * "UploadImageCameraAction" with no payload, and a gallery upload copies the chosen list from
     * the extras into "UploadImageGalleyAction". Every result, whatever its code or outcome and
     * including those already relayed, is then passed to the registered listener if there is one;
     * request 11 from the scanner launch has no branch here and reaches only that listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CustomUploadLayout.REQUEST_UPLOAD_IMAGE_CAMERA) {
                Intent intent = new Intent("UploadImageCameraAction");
                sendBroadcast(intent);
            } else if (requestCode == CustomUploadLayout.REQUEST_UPLOAD_IMAGE_GALLEY) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The list comes back as a Serializable and is cast unchecked, then put back
                    // as Serializable on the outgoing broadcast.
                    List<String> selectedUploadTypeList = (List<String>) bundle.getSerializable("key_upload_image_galley_list");
                    Intent intent = new Intent("UploadImageGalleyAction");
                    intent.putExtra("key_upload_image_galley_list", (Serializable) selectedUploadTypeList);
                    sendBroadcast(intent);
                }
            }
        }
        if (mOnActivityResultListener != null) {
            mOnActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A single slot: each setOnActivityResultListener call replaces the previous listener, and
     * passing null stops forwarding.
     */
    private OnActivityResultListener mOnActivityResultListener;

    public void setOnActivityResultListener(OnActivityResultListener onActivityResultListener) {
        mOnActivityResultListener = onActivityResultListener;
    }

    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Hands the results to PermissionUtils with this activity as the callbacks, which leads to
     * onPermissionsGranted or onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //处理权限回调结果
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Each branch also checks how many permissions were granted, so a request only proceeds when
     * exactly the expected count came back. For example, a scan button asks for CAMERA with 18345,
     * the grant list has 1 entry, the code is stored in mScanRequestCode and CaptureActivity
     * starts with request 11. For 18347, which this class does not request, only a
     * SignInCameraGrantedEvent is posted so the requester can go on; the upload code needs 3
     * grants before its broadcast.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //授权成功之后的回调
        if ((requestCode == 18345 || requestCode == 18346) && perms.size() == 1) {
            mScanRequestCode = requestCode;
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, 11);
        }else if (requestCode == 18347 && perms.size() == 1) {
            EventBus.getDefault().post(new SignInCameraGrantedEvent());
        }else if (requestCode == CustomUploadLayout.REQUEST_UPLOAD_IMAGE_PERMISSION && perms.size() == 3) {
            Intent intent = new Intent("UploadImagePermissionAction");
            sendBroadcast(intent);
        }
    }

    /**
     * Runs for every request code and shows the denied permissions in a dialog built by
     * PermissionUtils.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //授权失败之后的回调 List<String>为被拒绝的权限集合
        PermissionUtils.permissionDialog(this, perms, null);
    }

    /**
     * 添加Fragment ，默认标题全部显示
     *
     * @param fg
     */
    public void pushFragment(Fragment fg, boolean... isNew) {
        // The fragment is added over the ones below rather than replacing them, so earlier screens
        // stay attached under it. commitAllowingStateLoss lets a push made after the state was
        // saved go through instead of throwing. After pushing onto both stacks, the title widgets
        // are reset to their defaults, the drawer is locked and "hideNavigation" is broadcast.
        // Omitting isNew counts as false, giving the old title style.
        FragmentManager fm = getSupportFragmentManager();//v4
        FragmentTransaction trans = fm.beginTransaction();
        trans.add(R.id.container, fg);
        trans.addToBackStack("mybackstack");
        trans.commitAllowingStateLoss();
        mBackStack.push(fg);
        // The tag is the simple class name only, so two fragment classes with the same simple name
        // share a tag in the name lookups.
        mBackStackTag.push(fg.getClass().getSimpleName());
        recoveryTitleBtStatusAll();
        mFragmentTitleLayout.setVisibility(View.VISIBLE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        //发送自定义广播 彻底实现侧面导航栏
        Intent intent = new Intent("hideNavigation");
        sendBroadcast(intent);

        // judgePush peeks at mBackStackTag to choose the background, so the tag must already be
        // pushed at this point.
        judgePush(isNew);
    }

    /**
     * 使用路由加载fragment
     * @param target
     * @param bundle
     */
    public void pushFragment(String target, Bundle bundle, boolean... isNew) {
        // A null or empty path, or a path that ARouter does not turn into a fragment, pushes
        // nothing; the only feedback is a toast in debug builds. Otherwise the steps match the
        // Fragment overload, with the bundle passed to the new fragment through ARouter's with.
        if (target == null || "".equals(target)) {
            if (LogUtils.isDebug()) {
                toast(getString(R.string.arouter_mistake));
            }
        } else {
            FragmentManager fm = getSupportFragmentManager();//v4
            FragmentTransaction trans = fm.beginTransaction();
            Fragment fg = (Fragment) ARouter.getInstance().build(target).with(bundle).navigation();
            if (fg != null) {
                trans.add(R.id.container, fg);
                trans.addToBackStack("mybackstack");
                trans.commitAllowingStateLoss();
                mBackStack.push(fg);
                mBackStackTag.push(fg.getClass().getSimpleName());
                recoveryTitleBtStatusAll();
                mFragmentTitleLayout.setVisibility(View.VISIBLE);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                //发送自定义广播 彻底实现侧面导航栏
                Intent intent = new Intent("hideNavigation");
                sendBroadcast(intent);

                judgePush(isNew);
            } else {
                if (LogUtils.isDebug()) {
                    toast(getString(R.string.arouter_notfound));
                }
            }
        }
    }

    /**
     * 删除fragment，标题全部显示
     */
    public void popFragment() {
        // Does nothing on an empty stack. It pops the fragment manager's last transaction,
        // printing and swallowing any exception, and then removes the popped fragment in a
        // separate transaction. The title widgets are then set for the new top: a
        // CommonBridgeWebViewFragment gets the refresh button instead of the scan button, and
        // search or title fragments get both title bars hidden. An empty stack restores the home
        // state and broadcasts "showNavigation". judgePop runs after these steps, and "title" is
        // broadcast after every pop.
        if (mBackStack.size() == 0) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();//v4
        try {
            fm.popBackStackImmediate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Fragment fg = mBackStack.pop();
        FragmentTransaction trans = fm.beginTransaction();
        trans.remove(fg);
        trans.commitAllowingStateLoss();
        mBackStackTag.pop();
        recoveryTitleBtStatusAll();
        // peekFragment returns null on an empty stack, and the null fails each instanceof check,
        // so an empty stack takes the else branch.
        if (peekFragment() instanceof CommonBridgeWebViewFragment) {
            showRefreshBt();
            hideScanFgBt();
        } else {
            hideRefreshBt();
            showScanFgBt();
        }
        if (peekFragment() instanceof BaseSearchFragment) {
            hideTitleOldLayout();
            hideTitleNewLayout();
        }
        // judgePop runs afterwards and can undo this hide: if the new top was pushed with isNew
        // false, judgePop shows the old title layout again.
        if (peekFragment() instanceof BaseTitleFragment) {
            hideTitleOldLayout();
            hideTitleNewLayout();
        }
        // judgePop then removes the last flag, finds the list empty and changes nothing, so the
        // new title layout shown here stays.
        if (mBackStack.size() == 0) {
            mFragmentTitleLayout.setVisibility(View.GONE);
            hideTitleOldLayout();
            showTitleNewLayout();
            mRootView.setBackgroundColor(getResources().getColor(R.color.common_color_c14_4b67c7));
            //发送自定义广播 彻底实现侧面导航栏
            Intent intent = new Intent("showNavigation");
            sendBroadcast(intent);
        }
        judgePop();
        Intent it = new Intent("title");
        sendBroadcast(it);
    }

    /**
     * 清空任务栈
     */
    public void cleanBackStack() {
        // The size is read once because each popFragment shrinks the stack. The exit-animation
        // flag is set false after every pop and set true once at the end, so only the first pop
        // runs with the flag's earlier value. For example, a size of 3 gives pop, false, pop,
        // false, pop, false, then true.
        if (mBackStack == null) {
            return;
        }
        int size = mBackStack.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                popFragment();
                Common.getInstance().setmHasExitAnim(false);
            }
            Common.getInstance().setmHasExitAnim(true);
        }
    }

    /**
     * 清空任务栈,保留栈内指定数量fragment
     * @param leftNumber 保留栈内fragment数量
     */
    public void cleanBackStackWithLeftNumber(int leftNumber) {
        // Pops size minus leftNumber times. For example, size 5 and leftNumber 2 run i = 4, 3, 2,
        // leaving 2 fragments. A leftNumber of 0 empties the stack, a leftNumber equal to or above
        // the size pops nothing but still sets the flag true, and a negative value adds iterations
        // that popFragment ignores once the stack is empty.
        if (mBackStack == null) {
            return;
        }
        int size = mBackStack.size();
        if (size > 0) {
            for (int i = size - 1; i >= leftNumber; i--) {
                popFragment();
                Common.getInstance().setmHasExitAnim(false);
            }
            Common.getInstance().setmHasExitAnim(true);
        }
    }

    /**
     * 清空栈到指定fragment
     *
     * @param fgName       fragment名称
     * @param finishTarget 是否一起清空
     */
    public void cleanBackStackTo(String fgName, boolean finishTarget) {
        // Stack.search gives the 1-based distance from the top of the nearest matching tag, or -1
        // when the tag is absent. For example, with tags A, B, C, D and D on top, searching for B
        // gives 3: finishTarget true pops D, C and B, and false pops D and C, leaving B on top. An
        // absent tag gives a level of -1 or -2, so nothing is popped.
        int level = 0;
        int position = mBackStackTag.search(fgName);
        level = finishTarget ? position : position - 1;
        for (int i = 0; i < level; i++) {
            popFragment();
            Common.getInstance().setmHasExitAnim(false);
        }
        Common.getInstance().setmHasExitAnim(true);

    }

    /**
     * 判断某个fragment是否在栈内
     *
     * @return true在栈内，false不在
     */
    public boolean isFragmentInStack(String fgName) {
        // Matches by simple class name, so any fragment whose class has that simple name counts.
        return mBackStackTag.contains(fgName);
    }


    /**
     * 返回栈顶的Fragment
     *
     * @return
     */
    public Fragment peekFragment() {
        // Returns null on an empty stack; the callers here test it with instanceof or a null
        // check.
        if (mBackStack.size() > 0) {
            return mBackStack.peek();
        }
        return null;
    }

    /**
     * 退出登录之后会销毁掉所有activity重新开启一个登陆界面
     */
    public void onEventMainThread(LogoutEvent event) {
        // The token and user-info keys are deleted for every LogoutEvent, but only the message
        // "logout" opens the login screen. finishAllActivity runs 800 ms after that screen is
        // started, posted on mHandler.
        sp.deleteValue(this, "sp_token");
        sp.deleteValue(this, "sp_has_filled_user_info");
        String msg = event.getMsg();
        if ("logout".equals(msg)) {
            startActivity("/UserCenter/LoginActivity", null, false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Common.getInstance().finishAllActivity();
                }
            }, 800);
        }
    }

    /**
     * 扫码事件
     *
     * @param event
     */
    public void onEventMainThread(ScanResultEvent event) {
        // For 18345 the raw text is kept in mScanMsg, because the "70002" reply opens it as a
        // link, and is posted to the server as scanData. For 18346 it goes to the
        // horizontal-screen event if that screen is alive, otherwise to the regular edit-text
        // event.
        String scanData = event.getMsg();
        if (mScanRequestCode == 18345) {
            Map<String, String> map = new HashMap<>();
            mScanMsg = scanData;
            map.put("scanData", scanData);
            NoHttpUtils.httpPost("router/api?method=PageQRCode.unifyQRCode&version=1.0.0", map, mOnResponseListener, REQUEST_SCAN_DATA);
        } else if (mScanRequestCode == 18346) {
            if (Common.getInstance().isHorizontalAlive()) {
                //发送事件
                EventBus.getDefault().post(new ScanEditTextHorEvent(scanData));
            } else {
                //发送事件
                EventBus.getDefault().post(new ScanEditTextEvent(scanData));
            }
        }
    }

    /**
     * @param event
     */
    public void onEventMainThread(AppLoginEvent event) {
        // The push body is parsed as PushReceiverLoginBean, and its msg field is passed to the PC
        // login confirmation screen as key_security_qr_code.
        String message = event.getMsg();
        PushReceiverLoginBean pushReceiverLoginBean = JSON.parseObject(message, PushReceiverLoginBean.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_security_qr_code", pushReceiverLoginBean.getMsg());
        startActivity("/UserCenter/PCLoginConfirmActivity", bundle, false);
    }

    /**
     * 挤号之后
     *
     * @param event
     */
    public void onEventMainThread(AgainLoginEvent event) {
        // The token is deleted in both branches before anything else. When a horizontal screen is
        // alive the event is forwarded to it. Otherwise a dialog with a single confirm button
        // opens the login screen and runs finishAllActivity 800 ms later.
        sp.deleteValue(this, "sp_token");
        if (Common.getInstance().isHorizontalAlive()) {
            //发送事件
            EventBus.getDefault().post(new AgainLoginHorEvent(event.getMsg()));
        } else {
            new CustomDialog.Builder(this).setOnlyConfirmTitleText(getString(R.string.dialog_1_title)).setOnlyConfirmContentText(getString(R.string.account_login_other_place_text)).setOnlyConfirmBtnText(getString(R.string.account_login_other_place_ok)).setOnlyConfirmClickListener(new CustomDialog.OnOnlyConfirmClickListener() {
                @Override
                public void onOnlyConfirmClick(CustomDialog dialog, View view) {
                    dialog.dismiss();
                    startActivity("/UserCenter/LoginActivity", null, false);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Common.getInstance().finishAllActivity();
                        }
                    }, 800);
                }
            }).createOnlyConfirm().show();
        }
    }

    /**
     * 获取个人的登陆链接
     *
     * @param event
     */
    public void onEventMainThread(GetLoginLinkEvent event) {
        // creatorUserId is copied only when the message parses to a JSON object; the request is
        // sent even when the map stays empty. Its successful reply, REQUEST_RECEIVE_MANAGER,
        // triggers no action in onSucceed.
        String message = event.getMsg();
        JSONObject jsonObject = JSON.parseObject(message);
        Map map = new HashMap();
        if (null != jsonObject) {
            map.put("creatorUserId", jsonObject.getString("creatorUserId"));
        }
        NoHttpUtils.httpPost("router/api?method=usercenter.manager.receiveManager&version=1.0.0", map, mOnResponseListener, REQUEST_RECEIVE_MANAGER);
    }

    /**
     * 应答PC端的在线确认
     *
     * @param event
     */
    public void onEventMainThread(AuthIsOnlineEvent event) {
        // The bean's msg field is sent back as processId; a successful reply is only logged.
        AuthOnlineAnswerResponseBean authOnlineAnswerResponseBean = JSON.parseObject(event.getMsg(), AuthOnlineAnswerResponseBean.class);
        Map map = new HashMap();
        map.put("processId", authOnlineAnswerResponseBean.getMsg());
        NoHttpUtils.httpPost("router/api?method=cardAuth.answerOnline&version=1.0.0", map, mOnResponseListener, REQUEST_AUTH_ONLINE_ANSWER);
    }

    /**
     * 推送通知的事件
     *
     * @param event
     */
    public void onEventMainThread(NotificationEvent event) {
        // Nothing happens unless the message parses and has both type and msg; unknown types and
        // "authNotice" are ignored. "PUSH_MESSAGE" and "pauseLogin" forward the whole raw message
        // in a new event. The two import types parse msg again as CompleteImportPushBean and push
        // a fragment without isNew, giving the old title style.
        PushResultClass pushResultClass = JSON.parseObject(event.getMsg(), PushResultClass.class);
        if (pushResultClass != null && pushResultClass.getType() != null && pushResultClass.getMsg() != null) {
            if ("PUSH_MESSAGE".equals(pushResultClass.getType())) {
                EventBus.getDefault().post(new MessageCenterOpenedEvent(event.getMsg()));
            } else if ("appLogin".equals(pushResultClass.getType())) {
                Bundle bundle = new Bundle();
                bundle.putString("key_security_qr_code", pushResultClass.getMsg().toString());
                startActivity("/UserCenter/PCLoginConfirmActivity", bundle, false);
            } else if ("completeImportTool".equals(pushResultClass.getType())) {
                CompleteImportPushBean completeImportPushBean = JSON.parseObject(pushResultClass.getMsg().toString(), CompleteImportPushBean.class);
                Bundle bundle = new Bundle();
                bundle.putLong("key_intent_import_tool_push_click", Long.valueOf(completeImportPushBean.getPushImportCount()));
                pushFragment("/contract/ImportSuccessFragment", bundle);
            } else if ("startImportTool".equals(pushResultClass.getType())) {
                CompleteImportPushBean completeImportPushBean = JSON.parseObject(pushResultClass.getMsg().toString(), CompleteImportPushBean.class);
                Bundle bundle = new Bundle();
                bundle.putLong("key_intent_import_time", Long.valueOf(completeImportPushBean.getTimeCost()));
                pushFragment("/contract/DurationTimeFragment", bundle);
            } else if ("authNotice".equals(pushResultClass.getType())) {
                //授权通知不做处理
            } else if ("pauseLogin".equals(pushResultClass.getType())) {
                //发送事件
                EventBus.getDefault().post(new PauseLoginEvent(event.getMsg()));
            }
        }
    }

    /**
     * 无权限的事件
     *
     * @param event
     */
    public void onEventMainThread(NoPermissionEvent event) {
        // When a horizontal screen is alive the event goes there. Otherwise NoPermissionFragment
        // is pushed unless it is already on top, so repeated events do not stack copies; it
        // receives mIsNew in its arguments.
        if (Common.getInstance().isHorizontalAlive()) {
            //发送事件
            EventBus.getDefault().post(new NoPermissionHorEvent(event.getMsg()));
        } else {
            if (!(peekFragment() instanceof NoPermissionFragment)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNew", mIsNew);
                NoPermissionFragment noPermissionFragment = new NoPermissionFragment();
                noPermissionFragment.setArguments(bundle);
                pushFragment(noPermissionFragment, true);
            }
        }
    }

    /**
     * 没有WiFi匹配的事件
     *
     * @param event
     */
    public void onEventMainThread(NoWifiMatchEvent event) {
        // Forwarded only while a horizontal screen is alive; otherwise the event is dropped here.
        // The HasWifiMatchEvent handler below follows the same rule.
        if (Common.getInstance().isHorizontalAlive()) {
            //发送事件
            EventBus.getDefault().post(new NoWifiMatchHorEvent(event.getMsg()));
        }
    }

    /**
     * 有WiFi匹配的事件
     *
     * @param event
     */
    public void onEventMainThread(HasWifiMatchEvent event) {
        if (Common.getInstance().isHorizontalAlive()) {
            //发送事件
            EventBus.getDefault().post(new HasWifiMatchHorEvent(event.getMsg()));
        }
    }

    /**
     * 无效任务的事件
     *
     * @param event
     */
    public void onEventMainThread(TaskInvalidEvent event) {
        // Outside horizontal mode the number of entries in values picks the dialog. One entry
        // gives a confirm-only dialog that outside touches do not close, whose button posts
        // CardDeskEvent("clear_back_stack"). Two entries make the first a plain cancel and the
        // second a confirm that posts the same event. A null or empty list, or three or more
        // entries, shows no dialog.
        if (Common.getInstance().isHorizontalAlive()) {
            //发送事件
            EventBus.getDefault().post(new TaskInvalidHorEvent(event.getMsg()));
        } else {
            TaskInvalidResponseBean taskStateResponseBean = JSON.parseObject(event.getMsg(), TaskInvalidResponseBean.class);
            if (taskStateResponseBean != null) {
                List<String> valueList = taskStateResponseBean.getValues();
                if (valueList != null && !valueList.isEmpty()) {
                    if (valueList.size() == 1) {
                        new CustomDialog.Builder(this).setOnlyConfirmTitleText(taskStateResponseBean.getTitle()).setOnlyConfirmContentText(taskStateResponseBean.getContent()).setOnlyConfirmBtnText(valueList.get(0)).setOnlyTouchHide(false).setOnlyConfirmClickListener(new CustomDialog.OnOnlyConfirmClickListener() {
                            @Override
                            public void onOnlyConfirmClick(CustomDialog dialog, View view) {
                                dialog.dismiss();
                                EventBus.getDefault().post(new CardDeskEvent("clear_back_stack"));
                            }
                        }).createOnlyConfirm().show();
                    } else if (valueList.size() == 2) {
                        new CustomDialog.Builder(this).setTitle(taskStateResponseBean.getTitle()).setContent(taskStateResponseBean.getContent()).setCancelBtnText(valueList.get(0)).setConfirmBtnText(valueList.get(1)).setOnOutHide(false).setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                                    @Override
                                    public void onCancelClick(CustomDialog dialog, View view) {
                                        dialog.dismiss();
                                    }
                                }).setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick(CustomDialog dialog, View view) {
                                        dialog.dismiss();
                                        EventBus.getDefault().post(new CardDeskEvent("clear_back_stack"));
                                    }
                                })

                                .create().show();
                    }
                }
            }
        }
    }




    /**
     * 蓝牙Ball事件
     *
     * @param event
     */
    public void onEventMainThread(BluetoothBallEvent event) {
        // Re-evaluates visibility, for example after the Bluetooth setting or system state
        // changes, and refreshes the device count.
        showBluetoothBall();
    }

    /**
     * 连接打印机成功
     * @param event
     */
    public void onEventMainThread(ConnectSuccessEvent event){
        //设置蓝牙悬浮球连接数量
        setBluetoothBallDeviceCount();
    }

    /**
     * 断开打印机
     * @param event
     */
    public void onEventMainThread(DisConnectedEvent event){
        //设置蓝牙悬浮球连接数量
        setBluetoothBallDeviceCount();
    }

    /**
     * 连接电子秤成功
     * @param event
     */
    public void onEventMainThread(ConnectWeightSuccessEvent event){
        //设置蓝牙悬浮球连接数量
        setBluetoothBallDeviceCount();
    }

    /**
     * 断开电子秤
     * @param event
     */
    public void onEventMainThread(DisConnectedWeightEvent event){
        //设置蓝牙悬浮球连接数量
        setBluetoothBallDeviceCount();
    }

    /**
     * 蓝牙打印机连接/断开状态的事件
     * @param event
     */
    public void onEventMainThread(ConnectPrinterStateEvent event){
        //设置蓝牙悬浮球连接数量
        setBluetoothBallDeviceCount();
    }

    /**
     * 蓝牙打印机断开状态的事件
     * @param event
     */
    public void onEventMainThread(DisConnectedPrinterEvent event){
        //设置蓝牙悬浮球连接数量
        setBluetoothBallDeviceCount();
    }

    /**
     * 展示蓝牙ball
     */
    public void showBluetoothBall() {
        // The ball is visible only when system Bluetooth is on (mIsSysBlueOpen), the stored
        // sp_bluetooth_setting is true and no manual hide is set; any other case hides it. The
        // connected-device count is refreshed either way.
        if (mIsSysBlueOpen && sp.getBooleanValue("sp_bluetooth_setting") && !mIsBluetoothBallHidden) {
            mBluetoothBall.setVisibility(View.VISIBLE);
            //展示动画
            mBluetoothBall.showAnimation();
        } else {
            mBluetoothBall.setVisibility(View.GONE);
        }
        //设置蓝牙悬浮球连接数量
        setBluetoothBallDeviceCount();
    }

    /**
     * 隐藏蓝牙ball
     */
    public void hideBluetoothBall(){
        // Leaves mIsBluetoothBallHidden alone, so the next showBluetoothBall, such as from a
        // BluetoothBallEvent, can show the ball again.
        mBluetoothBall.setVisibility(View.GONE);
        //设置蓝牙悬浮球连接数量
        setBluetoothBallDeviceCount();
    }

    /**
     * 不管有没有打开蓝牙连接，都手动隐藏蓝牙ball
     * @param isBluetoothBallHidden
     */
    public void setBluetoothBallHidden(boolean isBluetoothBallHidden){
        // Only stores the flag; it takes effect at the next showBluetoothBall call.
        this.mIsBluetoothBallHidden = isBluetoothBallHidden;
    }

    /**
     * 设置蓝牙悬浮球连接数量
     */
    private void setBluetoothBallDeviceCount() {
        // The count equals how many of the three states are true: the printer link from
        // getBluetoothState, the scale link from getBluetoothWeightState, and
        // isBluetoothPrinterState. The nested branches list all eight combinations. For example,
        // false, true, true gives 2, and all false gives 0.
        if (Common.getInstance().getBluetoothState()) {
            if (Common.getInstance().getBluetoothWeightState()) {
                if (Common.getInstance().isBluetoothPrinterState()) {
                    mBluetoothBall.setCountNumber(3);
                } else {
                    mBluetoothBall.setCountNumber(2);
                }
            } else {
                if (Common.getInstance().isBluetoothPrinterState()) {
                    mBluetoothBall.setCountNumber(2);
                } else {
                    mBluetoothBall.setCountNumber(1);
                }
            }
        } else {
            if (Common.getInstance().getBluetoothWeightState()) {
                if (Common.getInstance().isBluetoothPrinterState()) {
                    mBluetoothBall.setCountNumber(2);
                } else {
                    mBluetoothBall.setCountNumber(1);
                }
            } else {
                if (Common.getInstance().isBluetoothPrinterState()) {
                    mBluetoothBall.setCountNumber(1);
                } else {
                    mBluetoothBall.setCountNumber(0);
                }
            }
        }
    }

    /**
     * 是否展示操作按钮
     */
    boolean isOri_3 = true;

    /**
     * 展示/隐藏操作按钮
     */
    public void downPull_3() {
        // isOri_3 true means the button row is in its collapsed state, so the first call shows the
        // row and sets the flag false, and the next call hides it again. recoveryTitleBtStatus_3
        // collapses it only when the flag is false, and hideTitleBt resets the flag to true.
        if (isOri_3) {//显示
            operBtLayout.setVisibility(View.VISIBLE);
        } else {
            operBtLayout.setVisibility(View.GONE);
        }
        isOri_3 = !isOri_3;
    }

    /**
     * 恢复状态
     */
    public void recoveryTitleBtStatus_3() {
        if (isOri_3 == false) {
            operBtLayout.setVisibility(View.GONE);
            isOri_3 = true;
        }
    }

    /**
     * 是否展示操作筛选
     */
    boolean isOri_4 = true;

    /**
     * 展示/隐藏筛选状态
     */
    public void downPull_4() {
        // Same toggle pattern as downPull_3, applied to the search title row.
        if (isOri_4) {//显示
            mTitleSearchLayout.setVisibility(View.VISIBLE);
        } else {
            mTitleSearchLayout.setVisibility(View.GONE);
        }
        isOri_4 = !isOri_4;
    }

    /**
     * 恢复状态
     */
    public void recoveryTitleBtStatus_4() {
        // Besides collapsing the search title row, it shows the old filter and sort icons again.
        if (isOri_4 == false) {
            mTitleSearchLayout.setVisibility(View.GONE);
            showFilterBt();
            showSortBt();
            isOri_4 = true;
        }
    }

    /**
     * 恢复标题按钮显示状态为默认状态,且全部显示
     */
    public void recoveryTitleBtStatusAll() {
        // Runs on every push and pop. It hides the keyboard, search input, function unit text and
        // refresh button, collapses both toggles and shows the scan, sort, filter, search and back
        // icons. The newer title icons, the title arrow and the button texts are not touched, so a
        // fragment that needs other settings must apply them after being pushed; popFragment
        // itself adjusts the scan and refresh buttons right afterwards.
        hideSoftKeyBoard(mSearchEditV);
        hideSearchInput();
        hideFunctionUnitText();
        hideRefreshBt();
        showScanFgBt();
        recoveryTitleBtStatus_3();
        recoveryTitleBtStatus_4();
        showSortBt();
        showFilterBt();
        showSearchImgV();
        //显示返回箭头
        showBackBt();
    }

    /**
     * 设置右边第一个按钮的文字
     *
     * @param text
     */
    public void setTitleBt1Text(String text) {
        titleBt1.setText(text);
    }

    /**
     * 设置右边第一个按钮的文字
     *
     * @param id 文字Id
     */
    public void setTitleBt1Text(int id) {
        titleBt1.setText(id);
    }

    /**
     * 启用禁用
     *
     * @param enable
     */
    public void setTitleBt1Enable(boolean enable) {
        titleBt1.setEnabled(enable);
    }

    /**
     * 设置右边第二个按钮的文字
     *
     * @param text
     */
    public void setTitleBt2Text(String text) {
        titleBt2.setText(text);
    }

    /**
     * 设置右边第二个按钮的文字
     *
     * @param id 文字Id
     */
    public void setTitleBt2Text(int id) {
        titleBt2.setText(id);
    }

    /**
     * 启用禁用
     *
     * @param enable
     */
    public void setTitleBt2Enable(boolean enable) {
        titleBt2.setEnabled(enable);
    }

    /**
     * 设置右边第三个按钮的文字
     *
     * @param text
     */
    public void setTitleBt3Text(String text) {
        titleBt3.setText(text);
    }

    /**
     * 设置右边第三个按钮的文字
     *
     * @param id 文字id
     */
    public void setTitleBt3Text(int id) {
        titleBt3.setText(id);
    }

    /**
     * 启用禁用
     *
     * @param enable
     */
    public void setTitleBt3Enable(boolean enable) {
        titleBt3.setEnabled(enable);
    }

    /**
     * 设置右边第四个按钮的文字
     *
     * @param text
     */
    public void setTitleBt4Text(String text) {
        titleBt4.setText(text);
    }

    /**
     * 设置右边第四个按钮的文字
     *
     * @param id
     */
    public void setTitleBt4Text(int id) {
        titleBt4.setText(id);
    }

    /**
     * 启用禁用
     *
     * @param enable
     */
    public void setTitleBt4Enable(boolean enable) {
        this.titleBt4.setEnabled(enable);
    }

    /**
     * 显示第一个按钮
     */
    public void showTitleBt1() {
        // Each showTitleBtN method shows the button row with buttons 1 to N and hides the rest.
        // None of them changes isOri_3, so if that flag is still true, a later
        // recoveryTitleBtStatus_3 leaves the row visible.
        operBtLayout.setVisibility(View.VISIBLE);
        titleBt1.setVisibility(View.VISIBLE);
        titleBt2.setVisibility(View.GONE);
        titleBt3.setVisibility(View.GONE);
        titleBt4.setVisibility(View.GONE);
    }

    /**
     * 显示第二个按钮
     */
    public void showTitleBt2() {
        operBtLayout.setVisibility(View.VISIBLE);
        titleBt1.setVisibility(View.VISIBLE);
        titleBt2.setVisibility(View.VISIBLE);
        titleBt3.setVisibility(View.GONE);
        titleBt4.setVisibility(View.GONE);
    }

    /**
     * 显示第三个按钮
     */
    public void showTitleBt3() {
        operBtLayout.setVisibility(View.VISIBLE);
        titleBt3.setVisibility(View.VISIBLE);
        titleBt2.setVisibility(View.VISIBLE);
        titleBt1.setVisibility(View.VISIBLE);
        titleBt4.setVisibility(View.GONE);
    }

    /**
     * 显示第四个按钮
     */
    public void showTitleBt4() {
        // Shows all four buttons.
        operBtLayout.setVisibility(View.VISIBLE);
        titleBt4.setVisibility(View.VISIBLE);
        titleBt2.setVisibility(View.VISIBLE);
        titleBt3.setVisibility(View.VISIBLE);
        titleBt1.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏所有按钮
     */
    public void hideTitleBt() {
        // Resetting isOri_3 to true means the next downPull_3 shows the row again instead of
        // hiding it.
        isOri_3 = true;
        operBtLayout.setVisibility(View.GONE);
        titleBt4.setVisibility(View.GONE);
        titleBt2.setVisibility(View.GONE);
        titleBt3.setVisibility(View.GONE);
        titleBt1.setVisibility(View.GONE);
    }

    /**
     * 禁用侧滑
     */
    public void disableDrawerLayout() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * 显示侧滑
     */
    public void showDrawerLayout() {
        // Opens the right-hand drawer from code, which works even though the drawer is locked
        // closed against gestures.
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * 隐藏侧滑
     */
    public void hideDrawerLayout() {
        mDrawerLayout.closeDrawers();
    }

    /**
     * 设置Fragment 到右滑页面
     *
     * @param fragment
     */
    public void setDrawerLayout(Fragment fragment) {
        // The fragment is also stored in the Common singleton. replace on dl_menu swaps out any
        // earlier menu fragment, and the new listener reports each opening and closing as a
        // "drawerOpened" or "drawerClosed" broadcast.
        Common.getInstance().setCustomDeskDrawerSeriesFragment(fragment);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (mDrawerListener != null) {
            mDrawerLayout.removeDrawerListener(mDrawerListener);
        }
        mDrawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {}

            @Override
            public void onDrawerOpened(View drawerView) {
                Intent intent = new Intent("drawerOpened");
                sendBroadcast(intent);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Intent intent = new Intent("drawerClosed");
                sendBroadcast(intent);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        };
        mDrawerLayout.addDrawerListener(mDrawerListener);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.dl_menu, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏返回按钮
     */
    public void hideBackBt() {
        mFgBackBt.setVisibility(View.GONE);
    }

    /**
     * 显示返回按钮
     */
    public void showBackBt() {
        mFgBackBt.setVisibility(View.VISIBLE);
    }

    /**
     * 显示扫一扫
     */
    public void showScanFgBt() {
        mScanbtFg.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏扫一扫
     */
    public void hideScanFgBt() {
        mScanbtFg.setVisibility(View.GONE);
    }

    /**
     * 显示刷新
     */
    public void showRefreshBt() {
        mRefreshBt.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏刷新
     */
    public void hideRefreshBt() {
        mRefreshBt.setVisibility(View.GONE);
    }

    /**
     * 显示查询布局
     */
    public void showTaskSearchLayout() {
        mTaskSearchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏查询布局
     */
    public void hideTaskSearchLayout() {
        mTaskSearchLayout.setVisibility(View.GONE);
    }

    /**
     * 展示任务筛选布局
     */
    public void showFilterBt() {
        mFilterBt.setVisibility(View.VISIBLE);
    }

    /**
     * 设置新的筛选按钮可见
     */
    public void showFilterNewBt() {
        mFilterNewBt.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏任务筛选布局
     */
    public void hideFilterBt() {
        mFilterBt.setVisibility(View.GONE);
    }

    /**
     * 隐藏消失筛选按钮
     */
    public void hideFilterNewBt() {
        mFilterNewBt.setVisibility(View.GONE);
    }

    /**
     * 显示新的搜索按钮
     */
    public void showSearchNewBt() {
        mSearchNewBt.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏新的搜索按钮
     */
    public void hideSearchNewBt() {
        mSearchNewBt.setVisibility(View.GONE);
    }

    /**
     * 展示搜索筛选的标题
     */
    public void showSearchTitle() {
        mTitleSearchLayout.setVisibility(View.VISIBLE);
    }

    public void hideSearchImgV() {
        mSearchImgV.setVisibility(View.GONE);
    }

    public void showSearchImgV() {
        mSearchImgV.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏搜索筛选的标题
     */
    public void hideSearchTitle() {
        mTitleSearchLayout.setVisibility(View.GONE);
    }

    /**
     * 展示搜索编辑框
     */
    public void showSearchInput() {
        mSearchInputLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏搜索编辑框
     */
    public void hideSearchInput() {
        mSearchInputLayout.setVisibility(View.GONE);
    }

    /**
     * 清楚搜索编辑框文本
     */
    public void clearSearchInput() {
        // Clearing the text fires the text watcher, so a "searchOnRealTimeClick" broadcast with an
        // empty query follows.
        mSearchEditV.setText("");
    }

    /**
     * 展示取消按钮
     */
    public void showCancelBt() {
        mSearchCancelBt.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏取消按钮
     */
    public void hideCancelBt() {
        mSearchCancelBt.setVisibility(View.GONE);
    }

    /**
     * 展示功能单元文字
     */
    public void showFunctionUnitText() {
        mFunctionUnitText.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏功能单元文字
     */
    public void hideFunctionUnitText() {
        mFunctionUnitText.setVisibility(View.GONE);
    }

    /**
     * 设置功能单元文字
     */
    public void setFunctionUnitText(String text) {
        mFunctionUnitText.setText(text);
    }

    /**
     * 设置功能单元文字
     *
     * @param id
     */
    public void setFunctionUnitText(int id) {
        mFunctionUnitText.setText(id);
    }

    /**
     * 获取功能单元文字内容
     *
     * @return
     */
    public String getFunctionUnitText() {
        // Returns the label trimmed of surrounding whitespace.
        return mFunctionUnitText.getText().toString().trim();
    }

    /**
     * 获取功能单元文字View
     *
     * @return
     */
    public TextView getFunctionUnitTextView() {
        return mFunctionUnitText;
    }

    /**
     * 获取功能单元箭头View
     *
     * @return
     */
    public ImageView getFunctionUnitBt() {
        return mFunctionUnitBt;
    }

    /**
     * 展示功能单元箭头
     */
    public void showFunctionUnitBt() {
        mFunctionUnitBt.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏功能单元箭头
     */
    public void hideFunctionUnitBt() {
        mFunctionUnitBt.setVisibility(View.GONE);
    }

    /**
     * 获取标题下面的整个箭头布局
     *
     * @return
     */
    public RelativeLayout getTitleArrowLayout() {
        return mTitleArrowLayout;
    }

    /**
     * 显示标题下面的整个箭头布局
     */
    public void showTitleArrowLayout() {
        mTitleArrowLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏标题下面的整个箭头布局
     */
    public void hideTitleArrowLayout() {
        mTitleArrowLayout.setVisibility(View.GONE);
    }

    /**
     * 显示标题下面的箭头View
     */
    public void showTitleArrowView() {
        mTitleArrowImg.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏标题下面的箭头View
     */
    public void hideTitleArrowView() {
        mTitleArrowImg.setVisibility(View.GONE);
    }

    /**
     * 显示搜索栏的排序按钮
     */
    public void showSortBt() {
        mSearchSortBt.setVisibility(View.VISIBLE);
    }

    /**
     * 显示新的排序按钮
     */
    public void showSortNewBt() {
        mSearchSortNewBt.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏搜索栏的排序按钮
     */
    public void hideSortBt() {
        mSearchSortBt.setVisibility(View.GONE);
    }

    /**
     * 隐藏新的排序按钮
     */
    public void hideSortNewBt() {
        mSearchSortNewBt.setVisibility(View.GONE);
    }

    /**
     * 获取搜索标题的排序按钮
     *
     * @return
     */
    public ImageView getSortImageView() {
        return mSearchSortBt;
    }

    /**
     * 获取新的排序按钮
     *
     * @return
     */
    public ImageView getSortNewImageView() {
        return mSearchSortNewBt;
    }

    /**
     * 展示新标题布局
     */
    public void showTitleNewLayout() {
        mTitleNewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏新标题布局
     */
    public void hideTitleNewLayout() {
        mTitleNewLayout.setVisibility(View.GONE);
    }

    /**
     * 展示老标题布局
     */
    public void showTitleOldLayout() {
        mTitleOldLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏老标题布局
     */
    public void hideTitleOldLayout() {
        mTitleOldLayout.setVisibility(View.GONE);
    }

    /**
     * Both setTitle overrides write to the fragment title text in the shared title bar rather than
     * to the window title; the int overload takes a string resource id.
     */
    @Override
    public void setTitle(CharSequence text) {
        mFgTitleText.setText(text);
    }

    @Override
    public void setTitle(int resource) {
        mFgTitleText.setText(resource);
    }

    /**
     * 判断界面入栈之后的标题效果
     *
     * @param isNew
     */
    private void judgePush(boolean... isNew) {
        // isNew true hides both title bars and picks one of two backgrounds: the c14 color for the
        // six listed simple names on top of mBackStackTag, the c3 color for any other. Omitted or
        // false shows the old title bar with the c10 background. The background and flags change
        // at once, but the layout change is posted 300 ms later, so a pop within that time is
        // followed by this delayed change after judgePop's own.
        if (isNew.length > 0 && isNew[0]) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideTitleOldLayout();
                    hideTitleNewLayout();
                }
            }, 300);
            mTitleFlagList.add(isNew[0]);
            if ("FunctionTotalFragment".equals(mBackStackTag.peek())
                    || "MyShowCodeCardFragment".equals(mBackStackTag.peek())
                    || "MyPassCodeFragment".equals(mBackStackTag.peek())
                    || "FaseToFaseInvitationFragment".equals(mBackStackTag.peek())
                    || "AbnormalOffsetDoingFragment".equals(mBackStackTag.peek())
                    || "DocumentMonitorFragment".equals(mBackStackTag.peek())) {
                mRootView.setBackgroundColor(getResources().getColor(R.color.common_color_c14_4b67c7));
            } else {
                mRootView.setBackgroundColor(getResources().getColor(R.color.common_color_c3_ffffff));
            }
            mIsNew = true;
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTitleOldLayout();
                    hideTitleNewLayout();
                }
            }, 300);
            mTitleFlagList.add(false);
            mRootView.setBackgroundColor(getResources().getColor(R.color.common_color_c10_f5f5f5));
            mIsNew = false;
        }
    }


    /**
     * 判断界面出栈之后的标题效果
     */
    private void judgePop() {
        // Drops the flag of the fragment just popped; if any remain, the last one decides the
        // layout at once, without the push delay. For example, flags false, true popped to false
        // show the old title bar. A true flag hides both bars and picks the background by the top
        // tag using the same six names as judgePush.
        if (mTitleFlagList.size() > 0) {
            mTitleFlagList.remove(mTitleFlagList.size() - 1);
            if (mTitleFlagList.size() > 0) {
                boolean currentFlag = mTitleFlagList.get(mTitleFlagList.size() - 1);
                if (currentFlag) {
                    hideTitleOldLayout();
                    hideTitleNewLayout();
                    if ("FunctionTotalFragment".equals(mBackStackTag.peek())
                            || "MyShowCodeCardFragment".equals(mBackStackTag.peek())
                            || "MyPassCodeFragment".equals(mBackStackTag.peek())
                            || "FaseToFaseInvitationFragment".equals(mBackStackTag.peek())
                            || "AbnormalOffsetDoingFragment".equals(mBackStackTag.peek())
                            || "DocumentMonitorFragment".equals(mBackStackTag.peek())) {
                        mRootView.setBackgroundColor(getResources().getColor(R.color.common_color_c14_4b67c7));
                    } else {
                        mRootView.setBackgroundColor(getResources().getColor(R.color.common_color_c3_ffffff));
                    }
                } else {
                    showTitleOldLayout();
                    hideTitleNewLayout();
                }
            }
        }
    }

    /**
     * 显示黑色截屏图
     *
     * @param type    显示旧图VISIBLE 消失GONE
     * @param imgPath 图片路径
     */
    protected void setShootViewVis(int type, String imgPath) {
        // Does nothing when StringUtils.isNullString(imgPath) is true. Otherwise it stores the
        // path, changes visibility only if it differs from type, loads the image and restarts the
        // 8-second hide timer; the timer is also armed when type is GONE. Any exception while
        // loading is printed and ignored.
        if (!StringUtils.isNullString(imgPath)) {
            try {
                shotPath = imgPath;
                Uri uri = Uri.fromFile(new File(imgPath));
                if (idScrShootRl.getVisibility() != type) {
                    idScrShootRl.setVisibility(type);
                }
                if (null != uri) {
                    idScrShootIv.setImageURI(uri);
                }
                //8S 消失
                mHandler.removeCallbacks(mHideShootRunnable);
                mHandler.postDelayed(mHideShootRunnable, 8000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 截屏事件
     *
     * @param event
     */
    public void onEventMainThread(ScreenShotEvent event) {
        // The check is an instanceof test, so any BaseCardDeskActivity, subclasses included,
        // counts as current.
        if (!StringUtils.isNullString(event.getMsg()) && Common.getInstance().getCurrentActivity() instanceof BaseCardDeskActivity) {
            setShootViewVis(View.VISIBLE, event.getMsg());
        }
    }

    /**
     * Tells the clicked widget apart by reference and turns most taps into broadcasts with fixed
     * action names for the hosted screens to handle. The search, cancel and screenshot cases also
     * change views here directly.
     */
    protected class OnButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The arrow area sends the same "functionUnitClick" broadcast as the function unit
            // text and icon, but only while the arrow image is visible.
            if (v == mTitleArrowLayout) {
                if (mTitleArrowImg.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent("functionUnitClick");
                    sendBroadcast(intent);
                }
            } else if (v == titleBt1) {//第一个按钮返回事件
                Intent intent = new Intent("titleBt1");
                sendBroadcast(intent);
            } else if (v == titleBt2) {//第二个按钮返回事件
                Intent intent = new Intent("titleBt2");
                sendBroadcast(intent);
            } else if (v == titleBt3) {//第三个按钮返回事件
                Intent intent = new Intent("titleBt3");
                sendBroadcast(intent);
            } else if (v == titleBt4) {//第四个按钮返回事件
                Intent intent = new Intent("titleBt4");
                sendBroadcast(intent);
            } else if (v == mScanbt || v == mScanNewbt || v == mScanbtFg) {
                PermissionUtils.requestPermissions(BaseCardDeskActivity.this, new String[]{"android.permission.CAMERA"}, 18345);
            } else if (v == mRefreshBt) {
                Intent intent = new Intent("refreshClick");
                sendBroadcast(intent);
            } else if (v == mFilterBt || v == mFilterNewBt) {
                Intent filterIntent = new Intent("filterClick");
                sendBroadcast(filterIntent);
            } else if (v == mSearchImgV) {
                hideSearchTitle();
                showSearchInput();
                mSearchEditV.requestFocus();
                showSoftKeyBoard(mSearchEditV);
                //发送自定义广播 彻底实现侧面导航栏
                Intent intent = new Intent("hideNavigation");
                sendBroadcast(intent);
            } else if (v == mTaskSearchLayout || v == mSearchNewBt) {
                Intent intent = new Intent("searchNewClick");
                sendBroadcast(intent);
            } else if (v == mSearchCancelBt) {
                showSearchTitle();
                hideSearchInput();
                hideSoftKeyBoard(mSearchEditV);
                mSearchEditV.setText("");
                Intent intent = new Intent("cancelClick");
                sendBroadcast(intent);
            } else if (v == mFunctionUnitText || v == mFunctionUnitBt) {
                Intent intent = new Intent("functionUnitClick");
                sendBroadcast(intent);
            } else if (v == mSearchSortBt) {
                Intent intent = new Intent("sortClick");
                sendBroadcast(intent);
            } else if (v == mSearchSortNewBt) {
                Intent sortIntent = new Intent("sortNewClick");
                sendBroadcast(sortIntent);
            } else if (v == idScrShootCloseIv) {
                idScrShootRl.setVisibility(View.GONE);
            } else if (v == idScrShootRl) {
                //进入反馈页面
                Bundle bundle = new Bundle();
                // Opens feedback with the stored screenshot path and hides the preview; the
                // pending 8-second hide still runs later, which only sets GONE again.
                bundle.putString("shotPath", shotPath);
                pushFragment("/UserCenter/FeedBackFragment", bundle, true);
                idScrShootRl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A long press opens WeexPageActivity with where set to "createRelation" and returns true to
     * consume the press.
     */
    class OnLongClick implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            Bundle b = new Bundle();
            b.putString("where", "createRelation");
            startActivity("/CommonLib/WeexPageActivity", b, false);
            return true;
        }
    }

    /**
     * 处理网络请求成功的回调
     */
    NoHttpUtils.OnResponseListener mOnResponseListener = new NoHttpUtils.OnResponseListener() {
        @Override
        public void onSucceed(CommonClass commonClass, int what) {
            // Dispatches on the request id passed to httpPost. For a scan lookup, code "0" reads
            // scanType from the data and parses the same data again into that type's bean. An
            // unknown scanType does nothing, and an unknown code shows the server's message in a
            // toast.
            switch (what) {
                case REQUEST_SCAN_DATA:
                    if ("0".equals(commonClass.getCode())) {
                        ScanDataResponseBean scanDataResponseBean = JSON.parseObject(commonClass.getData().toString(), ScanDataResponseBean.class);
                        if ("LOGIN".equals(scanDataResponseBean.getScanType())) {
                            PCLoginConfirmResponseBean pcLoginConfirmResponseBean = JSON.parseObject(commonClass.getData().toString(), PCLoginConfirmResponseBean.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("key_security_qr_code", pcLoginConfirmResponseBean.getSecurityQrCode());
                            startActivity("/UserCenter/PCLoginConfirmActivity", bundle, false);
                        } else if ("CREATE_BUSINESS_MANAGER".equals(scanDataResponseBean.getScanType())) {
                            TCScanQrCodeBean tcScanQrCodeBean = JSON.parseObject(commonClass.getData().toString(), TCScanQrCodeBean.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("key_security_qr_code", tcScanQrCodeBean.getMessage());
                            bundle.putInt("type", Constant.TYPE_SCAN_CODE);
                            pushFragment("/UserCenter/TCSuccessFragment", bundle);
                        } else if ("AUTH".equals(scanDataResponseBean.getScanType())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("key_scan_authority", commonClass.getData().toString());
                            pushFragment("/UserCenter/AuthorityReceiveFragment", bundle, true);
                        } else if ("INVITE_USER".equals(scanDataResponseBean.getScanType())) {
                            // Missing data becomes an empty bean; the reply code is stamped on it
                            // so AcceptInvitationFragment can tell success apart from the two
                            // error codes handled the same way below.
                            InviteUserResponseBean inviteUserResponseBean = null;
                            if (commonClass.getData() == null) {
                                inviteUserResponseBean = new InviteUserResponseBean();
                            } else {
                                inviteUserResponseBean = JSON.parseObject(commonClass.getData().toString(), InviteUserResponseBean.class);
                            }
                            inviteUserResponseBean.setCode(commonClass.getCode());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("key_accept_invitation", inviteUserResponseBean);
                            pushFragment("/UserCenter/AcceptInvitationFragment", bundle, true);
                        }
                    } else if ("70002".equals(commonClass.getCode())) {
                        if (mScanMsg != null) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            Uri uri = Uri.parse(mScanMsg);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    } else if ("200025".equals(commonClass.getCode())) {
                        startActivity("/UserCenter/PCLoginErrorActivity", null, false);
                    } else if ("2011009".equals(commonClass.getCode())) {
                        InviteUserResponseBean inviteUserResponseBean = null;
                        if (commonClass.getData() == null) {
                            inviteUserResponseBean = new InviteUserResponseBean();
                        } else {
                            inviteUserResponseBean = JSON.parseObject(commonClass.getData().toString(), InviteUserResponseBean.class);
                        }
                        inviteUserResponseBean.setCode(commonClass.getCode());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("key_accept_invitation", inviteUserResponseBean);
                        pushFragment("/UserCenter/AcceptInvitationFragment", bundle, true);
                    } else if ("2011010".equals(commonClass.getCode())) {
                        InviteUserResponseBean inviteUserResponseBean = null;
                        if (commonClass.getData() == null) {
                            inviteUserResponseBean = new InviteUserResponseBean();
                        } else {
                            inviteUserResponseBean = JSON.parseObject(commonClass.getData().toString(), InviteUserResponseBean.class);
                        }
                        inviteUserResponseBean.setCode(commonClass.getCode());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("key_accept_invitation", inviteUserResponseBean);
                        pushFragment("/UserCenter/AcceptInvitationFragment", bundle, true);
                    } else {
                        toast(commonClass.getMsg());
                    }
                    break;
                case REQUEST_RECEIVE_MANAGER:
                    if ("0".equals(commonClass.getCode())) {

                    }
                    break;
                case REQUEST_AUTH_ONLINE_ANSWER:
                    if ("0".equals(commonClass.getCode())) {
                        LogUtils.showInfoLog("响应推送成功");
                    }
                    break;
                default:
                    break;
            }
        }

        // Failures and completion are ignored for all three requests, so a failed lookup gives no
        // feedback from this class.
        @Override
        public void onFailed(String result, int what) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Hides the soft keyboard, using mRootView as the view passed to hideSoftKeyBoard, whenever
     * the "hide_soft_keyboard" broadcast arrives.
     */
    class RecoveryKeyboardReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("hide_soft_keyboard".equals(action)){
                hideSoftKeyBoard(mRootView);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity through the default path. It
        // finishes only in feedback mode with FeedBackFragment on top; otherwise it pops one
        // fragment, and on an empty stack popFragment returns at once, so back has no effect.
        if (isFromHor && peekFragment() != null && peekFragment().getClass().getSimpleName().equals("FeedBackFragment")) {
            finish();
        } else {
            popFragment();
        }
    }

}
