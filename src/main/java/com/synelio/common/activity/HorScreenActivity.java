/*
 * Hosts a landscape screen that stacks routed fragments in one container and reacts to EventBus
 * events, broadcasts and permission and activity results. On create it records the card type,
 * operation type and business id in the shared Common singleton, pushes a first fragment, starts a
 * 10-second countdown that can darken the screen, and registers two broadcast receivers. Every
 * fragment push or pop is mirrored in two parallel stacks, one of fragments and one of their
 * simple class names, and navigation looks names up in the second. A floating Bluetooth ball shows
 * how many of three device flags in Common are set. onDestroy cancels the countdown, unregisters
 * everything and clears the task fields in Common.
 */
package com.synelio.common.activity;

import android.bluetooth.BluetoothAdapter;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseActivity;
import com.synelio.common.activity.base.BaseHorScreenFragment;
import com.synelio.common.bean.response.CardDeskFunctionResponseBean;
import com.synelio.common.bean.response.CardDeskTaskResponseBean;
import com.synelio.common.bean.response.TaskInvalidResponseBean;
import com.synelio.common.common.Common;
import com.synelio.common.custom_widget.BluetoothBall;
import com.synelio.common.custom_widget.hor_layout.HorAutoBlackLayout;
import com.synelio.common.custom_widget.media.CustomUploadLayout;
import com.synelio.common.eventbus_event.AgainLoginHorEvent;
import com.synelio.common.eventbus_event.BackHorListenerEvent;
import com.synelio.common.eventbus_event.BluetoothBallEvent;
import com.synelio.common.eventbus_event.CardDeskEvent;
import com.synelio.common.eventbus_event.CardDeskRefreshEvent;
import com.synelio.common.eventbus_event.ConnectPrinterStateEvent;
import com.synelio.common.eventbus_event.ConnectSuccessEvent;
import com.synelio.common.eventbus_event.ConnectWeightSuccessEvent;
import com.synelio.common.eventbus_event.DisConnectedEvent;
import com.synelio.common.eventbus_event.DisConnectedPrinterEvent;
import com.synelio.common.eventbus_event.DisConnectedWeightEvent;
import com.synelio.common.eventbus_event.HasWifiMatchHorEvent;
import com.synelio.common.eventbus_event.NoPermissionHorEvent;
import com.synelio.common.eventbus_event.NoWifiMatchHorEvent;
import com.synelio.common.eventbus_event.ScreenShotEvent;
import com.synelio.common.eventbus_event.SkipStepEvent;
import com.synelio.common.eventbus_event.TaskInvalidHorEvent;
import com.synelio.common.fragment.NoPermissionHorFragment;
import com.synelio.common.fragment.NoWifiMatchHorFragment;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.PermissionUtils;
import com.synelio.common.tools.dialog.CustomDialog;
import com.synelio.common.tools.rsa.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Stack;

public class HorScreenActivity extends BaseActivity implements View.OnClickListener, PermissionUtils.PermissionCallbacks, BluetoothBall.onBallClickListener {

    /**
     * The two stacks are kept in lockstep: each push adds to both and each pop removes from both,
     * so the tag at a given depth is the simple class name of the fragment at the same depth.
     */
    protected Stack<Fragment> mBackStack = null;
    protected Stack<String> mBackStackTag = null;
    /**
     * Posted on mHandler with a 10000 ms delay; several methods remove it and post it again to
     * restart the countdown.
     */
    private BlackRunnable mBlackRunnable;
    private Handler mHandler;
    IntentFilter mIntentFilter;
    RecoveryTimerReceiver mRecoveryTimerReceiver;
    /**
     * Overlay shown while the screen is darkened; tapping it restores brightness and restarts the
     * countdown.
     */
    private View mBlackScreen;
    HorAutoBlackLayout mHorAutoBlackLayout = null;

    /**
     * Holds the latest hasFocus value passed to onWindowFocusChanged.
     */
    public boolean isWindowFocusChange;
    /**
     * Loaded from the preference "key_is_has_black_screen" in initData; BlackRunnable darkens the
     * screen only when this is true.
     */
    boolean isHasBackScreen = false;
    private BluetoothBall mBluetoothBall;
    /**
     * When true, isShowBlueBall keeps the ball hidden even if Bluetooth is on and the setting is
     * enabled.
     */
    private boolean mIsBluetoothBallHidden = false;

    //横屏截屏相关的控件
    private RelativeLayout idHorShootRl;
    private ImageView idHorShootCloseIv;
    private TextView idHorShootCommitTv;
    private ImageView idHorShootIv;
    private WindowManager wManager;
    /**
     * Path of the last screenshot given to setShootViewVis; it is sent as an extra when the
     * preview is tapped.
     */
    private String shotPath;//横屏Activity还需要传递图片的path
    /**
     * A single shared instance, so removeCallbacks can cancel the pending hide before a new one is
     * posted.
     */
    private final Runnable mHideShootRunnable = new Runnable() {
        @Override
        public void run() {
            idHorShootRl.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hor_screen);
        // initView must run before initData, because initData pushes fragments onto mBackStack and
        // calls isShowBlueBall on mBluetoothBall, and both are created in initView.
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        isHasBackScreen = sp.getBooleanValue("key_is_has_black_screen");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String fragmentRoute = bundle.getString("horScreenAroute");
            // If both beans are present, the function bean wins: card type "C" with its business
            // id. A task bean alone gives card type "O" with its belongBusiness. If neither is
            // present, Common is left as it was.
            CardDeskFunctionResponseBean.TaskBean functionBean = (CardDeskFunctionResponseBean.TaskBean) bundle.getSerializable("key_card_desk_function_details");
            CardDeskTaskResponseBean.TaskBean taskBean = (CardDeskTaskResponseBean.TaskBean) bundle.getSerializable("key_card_desk_task_details");
            if (functionBean != null) {
                Common.getInstance().setCardType("C");
                Common.getInstance().setOperationType(functionBean.getTaskType());
                Common.getInstance().setBusinessId(functionBean.getBusinessId());
            } else if (taskBean != null) {
                Common.getInstance().setCardType("O");
                Common.getInstance().setOperationType(taskBean.getTaskType());
                Common.getInstance().setBusinessId(taskBean.getBelongBusiness());
            }
            //启动横屏activity之后，先判断之前的来源
            int where = bundle.getInt("horScreenWhere");
            if (where == 1 || where == 2 || where == 3) {
                //首先跳到横屏的确认页面
                pushFragment("/WarehouseCenter/CommonCheckFragment", bundle);
            } else {
                //由具体的业务确认跳到具体的横屏业务流程
                pushFragment(fragmentRoute, bundle);
            }
        }
        // The handler is created here, after the first push; until then, the null checks in
        // onClick and errorBright skip the timer restart.
        mHandler = new Handler();
        mBlackRunnable = new BlackRunnable();
        mHandler.postDelayed(mBlackRunnable, 10000L);

        IntentFilter statusFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered with the activity context and unregistered in onDestroy.
        registerReceiver(mStatusReceive, statusFilter);
        // Uses mIsSysBlueOpen from the base class as the initial system Bluetooth state.
        isShowBlueBall();
    }

    private void initView() {
        RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
        mBluetoothBall = (BluetoothBall) findViewById(R.id.blue_ball);
        mBluetoothBall.setBallClickListener(this);
        idHorShootCloseIv = (ImageView) findViewById(R.id.idHorShootCloseIv);
        idHorShootCommitTv = (TextView) findViewById(R.id.idHorShootCommitTv);
        idHorShootIv = (ImageView) findViewById(R.id.idHorShootIv);
        idHorShootRl = (RelativeLayout) findViewById(R.id.idHorShootRl);
        mBlackScreen = findViewById(R.id.black_screen);
        mRecoveryTimerReceiver = new RecoveryTimerReceiver();
        mIntentFilter = new IntentFilter();
        // The two custom actions handled by RecoveryTimerReceiver: one restarts the darkening
        // countdown and one cancels it.
        mIntentFilter.addAction("hor_recovery_timer");
        mIntentFilter.addAction("hor_keep_light_screen");
        registerReceiver(mRecoveryTimerReceiver, mIntentFilter);
        mBackStack = new Stack<>();
        mBackStackTag = new Stack<>();
        mBlackScreen.setOnClickListener(this);
        idHorShootCloseIv.setOnClickListener(this);
        idHorShootRl.setOnClickListener(this);
        // Cleared again in onDestroy.
        Common.getInstance().setHorizontalAlive(true);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isWindowFocusChange = hasFocus;
    }

    private void initEvent() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBallClick() {
        // Opens the device chooser page with no bundle.
        pushFragment("/WarehouseCenter/ChooseDevicesHorScreenFragment", null);
    }


    public void onEventMainThread(BluetoothBallEvent event) {
        isShowBlueBall();
    }

    /**
     * Each connection or disconnection event below recomputes the ball count from Common, not from
     * the event itself.
     */
    public void onEventMainThread(ConnectSuccessEvent event) {
        setBluetoothBallDeviceCount();
    }

    public void onEventMainThread(DisConnectedEvent event) {
        setBluetoothBallDeviceCount();
    }

    public void onEventMainThread(ConnectWeightSuccessEvent event) {
        setBluetoothBallDeviceCount();
    }

    public void onEventMainThread(DisConnectedWeightEvent event) {
        setBluetoothBallDeviceCount();
    }

    public void onEventMainThread(ConnectPrinterStateEvent event) {
        setBluetoothBallDeviceCount();
    }

    public void onEventMainThread(DisConnectedPrinterEvent event) {
        setBluetoothBallDeviceCount();
    }

    /**
     * 设置球上数字
     */
    private void setBluetoothBallDeviceCount() {
        // The count is the number of true flags among the main Bluetooth state, the weight state
        // and the printer state. For example, Bluetooth true, weight false and printer true gives
        // 2.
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
     * 判断是否显示蓝牙球
     */
    public void isShowBlueBall() {
        // The ball is shown only when system Bluetooth is open, the "sp_bluetooth_setting"
        // preference is true and the hidden flag is off. The count is refreshed before showing;
        // every other case hides the ball and resets the count to 0.
        if (mIsSysBlueOpen && sp.getBooleanValue("sp_bluetooth_setting")) {
            if (!mIsBluetoothBallHidden) {
                setBluetoothBallDeviceCount();
                mBluetoothBall.setVisibility(View.VISIBLE);
                mBluetoothBall.showAnimation();
            } else {
                mBluetoothBall.setVisibility(View.GONE);
                mBluetoothBall.setCountNumber(0);
            }

        } else {
            mBluetoothBall.setVisibility(View.GONE);
            mBluetoothBall.setCountNumber(0);
        }

    }

    public void setBluetoothBallHidden(boolean isBluetoothBallHidden) {
        // Only stores the flag; it takes effect on the next isShowBlueBall call.
        this.mIsBluetoothBallHidden = isBluetoothBallHidden;
    }

    /**
     * 隐藏蓝牙球
     */
    public void hideBluetoothBall() {
        // Does not set mIsBluetoothBallHidden, so a later isShowBlueBall call can show the ball
        // again.
        mBluetoothBall.setVisibility(View.GONE);
        mBluetoothBall.setCountNumber(0);
    }

    /**
     * 监听系统蓝牙状态
     */
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra reads as 0. Only STATE_ON and STATE_OFF are handled, so the
                    // turning-on and turning-off states leave mIsSysBlueOpen unchanged.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_ON: {
                            mIsSysBlueOpen = true;
                            isShowBlueBall();
                            break;
                        }
                        case BluetoothAdapter.STATE_OFF: {
                            mIsSysBlueOpen = false;
                            isShowBlueBall();
                            // 此处判断系统蓝牙关闭状态
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.black_screen) {
            // Tapping the dark overlay restores the system brightness, hides the overlay and
            // restarts the 10 s countdown.
            setScreenBrightness(getSystemBrightness());
            mBlackScreen.setVisibility(View.GONE);
            if (null != mHandler && null != mBlackRunnable) {
                mHandler.removeCallbacks(mBlackRunnable);
                mHandler.postDelayed(mBlackRunnable, 10000L);
            }
        } else if (id == R.id.idHorShootCloseIv) {
            idHorShootRl.setVisibility(View.GONE);
        } else if (id == R.id.idHorShootRl) {
            //将图片传给竖屏
            Intent intent = new Intent(HorScreenActivity.this, BaseCardDeskActivity.class);
            intent.putExtra("jumpToFeedBack", true);
            intent.putExtra("shotPath", shotPath);
            startActivity(intent);
            idHorShootRl.setVisibility(View.GONE);
        }
    }

    /**
     * 横屏的界面解除锁屏需要掉业务的界面亮度
     */
    public void errorBright() {
        // Same steps as tapping the black overlay: restore brightness, hide the overlay and
        // restart the 10 s countdown.
        setScreenBrightness(getSystemBrightness());
        mBlackScreen.setVisibility(View.GONE);
        if (null != mHandler && null != mBlackRunnable) {
            mHandler.removeCallbacks(mBlackRunnable);
            mHandler.postDelayed(mBlackRunnable, 10000L);
        }
    }

    public void setHorScreenBlack() {
        // Brightness 0 together with the visible overlay makes up the darkened state that onClick
        // and errorBright undo.
        setScreenBrightness(0);
        mBlackScreen.setVisibility(View.VISIBLE);
    }

    /**
     * Fragment压栈方法
     *
     * @param target 目标fragment
     */
    public void pushFragment(String target, Bundle bundle) {
        // The route must be non-null and non-empty. ARouter builds the fragment with the bundle,
        // and a null result pushes nothing, showing a toast only in debug builds.
        if (target != null && !"".equals(target)) {
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            Fragment fg = (Fragment) ARouter.getInstance().build(target).with(bundle).navigation();
            if (fg != null) {
                // add rather than replace, so earlier fragments stay in the container underneath.
                // Each add is also recorded on the FragmentManager back stack under
                // "myhorbackstack".
                trans.add(R.id.container, fg);
                trans.addToBackStack("myhorbackstack");
                // commitAllowingStateLoss does not throw if the activity state is already saved,
                // but the transaction can be lost if the state is restored.
                trans.commitAllowingStateLoss();
                mBackStack.push(fg);
                mBackStackTag.push(fg.getClass().getSimpleName());
            } else {
                if (LogUtils.isDebug()) {
                    toast(getString(R.string.arouter_notfound));
                }
            }
        } else {
            if (LogUtils.isDebug()) {
                toast(getString(R.string.arouter_mistake));
            }
        }
    }

    /**
     * 直接压栈Fragment实例
     *
     * @param fg
     */

    public void pushFragment(Fragment fg) {
        // Same steps as the route version, using an instance the caller supplies; there is no null
        // check here.
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.add(R.id.container, fg);
        trans.addToBackStack("myhorbackstack");
        trans.commitAllowingStateLoss();
        mBackStack.push(fg);
        mBackStackTag.push(fg.getClass().getSimpleName());
    }

    public void popFragment() {
        // With one fragment left, the activity finishes instead of popping, so this path never
        // empties the container.
        if (mBackStack.size() == 1) {
            finish();
        } else {
            FragmentManager fm = this.getSupportFragmentManager();

            try {
                // Reverses the latest recorded add; any exception is printed and ignored. The top
                // fragment is then also removed explicitly, and both parallel stacks are popped.
                fm.popBackStackImmediate();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Fragment fg = mBackStack.pop();
            FragmentTransaction trans = fm.beginTransaction();
            trans.remove(fg);
            trans.commitAllowingStateLoss();
            mBackStackTag.pop();
        }
    }

    /**
     * 弹出栈顶Fragment，栈中只剩一个时结束Activity
     */
    private void clearPopFragment() {
        // Same steps as popFragment. It is called in loops by cleanBackStackTo and cleanBackStack.
        if (mBackStack.size() == 1) {
            finish();
        } else {
            FragmentManager fm = this.getSupportFragmentManager();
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
        }
    }

    public void cleanBackStackTo(String fgName, boolean finishTarget) {
        // Stack.search returns the 1-based distance from the top (1 is the top), takes the match
        // nearest the top, and returns -1 if absent. With tags [A, B, C] and C on top, search("A")
        // is 3. With finishTarget false, i is 2, so C and B are popped and A is left on top. An
        // absent name gives -1, so nothing is popped.
        int position = mBackStackTag.search(fgName);
        int i;
        if (finishTarget) {
            i = position;
        } else {
            i = position - 1;
        }

        for (; 0 < i; i--) {
            clearPopFragment();
        }
    }

    /**
     * 判断指定Fragment是不是在栈中
     *
     * @param fgName
     * @return
     */
    public boolean isFragmentInStack(String fgName) {
        // A positive search result means the name is somewhere in the tag stack; -1 means it is
        // not.
        int position = mBackStackTag.search(fgName);
        if (position > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void cleanBackStack() {
        if (mBackStack != null) {
            // The size is taken once before the loop. With size 3, the first two calls pop, and
            // the third sees one entry left and finishes the activity. The exit-animation flag is
            // false during the loop and set to true afterwards.
            int size = mBackStack.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    clearPopFragment();
                    Common.getInstance().setmHasExitAnim(false);
                }
                Common.getInstance().setmHasExitAnim(true);
            }
        }
    }

    public Fragment peekFragment() {
        // Returns null on an empty stack, so the instanceof checks below are simply false.
        return mBackStack.size() > 0 ? mBackStack.peek() : null;
    }

    public void onEventMainThread(NoPermissionHorEvent event) {
        // Stops a repeated event from stacking a second no-permission page on top of the first.
        if (!(peekFragment() instanceof NoPermissionHorFragment)) {
            NoPermissionHorFragment noPermissionHorFragment = new NoPermissionHorFragment();
            pushFragment(noPermissionHorFragment);
        }
    }

    public void onEventMainThread(NoWifiMatchHorEvent event) {
        if (!(peekFragment() instanceof NoWifiMatchHorFragment)) {
            NoWifiMatchHorFragment noWifiMatchHorFragment = new NoWifiMatchHorFragment();
            pushFragment(noWifiMatchHorFragment);
        }
    }

    /**
     * 横屏Wifi恢复匹配后执行跳转
     *
     * @param event
     */
    public void onEventMainThread(HasWifiMatchHorEvent event) {
        // Acts only when the no-Wi-Fi page is on top. After it is popped, if only
        // CommonCheckFragment is left, the next page is chosen from the card type and operation
        // type. Card type "O" with any other operation type pushes nothing. Any other card type
        // pushes the scrap page for SCRAP_PROD_TOOLS and the job-point page otherwise.
        if (peekFragment() instanceof NoWifiMatchHorFragment) {
            popFragment();
            // If the no-Wi-Fi page was the only entry, popFragment finishes instead, and the
            // remaining tag is not CommonCheckFragment, so nothing is pushed.
            if (mBackStackTag.size() == 1 && mBackStackTag.get(0).equals("CommonCheckFragment")) {
                if ("O".equals(Common.getInstance().getCardType())) {
                    if ("TASK_PICKING".equals(Common.getInstance().getOperationType())) {
                        pushFragment("/WarehouseCenter/ChooseToolsFragment", getIntent().getExtras());
                    } else if ("LOCATION_MOVE".equals(Common.getInstance().getOperationType())) {
                        pushFragment("/WarehouseCenter/PreparationToolsFragment", getIntent().getExtras());
                    } else if ("GOODS_PUTAWAY".equals(Common.getInstance().getOperationType())) {
                        pushFragment("/WarehouseCenter/PlanLocationFragment", getIntent().getExtras());
                    }
                } else {
                    if ("SCRAP_PROD_TOOLS".equals(Common.getInstance().getOperationType())) {
                        pushFragment("/warehouse/ScrapProductionToolFragment", getIntent().getExtras());
                    } else {
                        pushFragment("/WarehouseCenter/ScanJobPointFragment", getIntent().getExtras());
                    }
                }
            }
        }
    }


    public void onEventMainThread(AgainLoginHorEvent event) {
        // Single-button dialog. Confirming opens the login route, then after 800 ms finishes this
        // activity and every activity Common tracks; mHandler must already exist by then.
        new CustomDialog.Builder(this).setOnlyConfirmTitleText(getString(R.string.dialog_1_title)).setOnlyConfirmContentText(getString(R.string.account_login_other_place_text)).setOnlyConfirmBtnText(getString(R.string.account_login_other_place_ok)).setOnlyConfirmClickListener(new CustomDialog.OnOnlyConfirmClickListener() {
            @Override
            public void onOnlyConfirmClick(CustomDialog dialog, View view) {
                dialog.dismiss();
                startActivity("/UserCenter/LoginActivity", null, false);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishActivity();
                        Common.getInstance().finishAllActivity();
                    }
                }, 800L);
            }
        }).createOnlyConfirm().show();
    }

    public void onEventMainThread(TaskInvalidHorEvent event) {
        // The event message is parsed as JSON. The size of values picks the dialog: one value
        // gives a single button that an outside touch does not close, and two values give cancel
        // and confirm buttons. Zero or three or more values show nothing.
        TaskInvalidResponseBean taskStateResponseBean = JSON.parseObject(event.getMsg(), TaskInvalidResponseBean.class);
        if (taskStateResponseBean != null) {
            List<String> valueList = taskStateResponseBean.getValues();
            if (valueList != null && !valueList.isEmpty()) {
                if (valueList.size() == 1) {
                    new CustomDialog.Builder(this).setOnlyConfirmTitleText(taskStateResponseBean.getTitle()).setOnlyConfirmContentText(taskStateResponseBean.getContent()).setOnlyConfirmBtnText(valueList.get(0)).setOnlyTouchHide(false).setOnlyConfirmClickListener(new CustomDialog.OnOnlyConfirmClickListener() {
                        @Override
                        public void onOnlyConfirmClick(CustomDialog dialog, View view) {
                            dialog.dismiss();
                            // Checks ScanJobPointFragment, ScanObjectFragment and
                            // ScanStationFragment in that order, and pops back to the first one
                            // found, leaving it on top. If none is in the stack, the activity
                            // finishes and the card desk is told to clear its back stack.
                            if (isFragmentInStack("ScanJobPointFragment")) {
                                cleanBackStackTo("ScanJobPointFragment", false);
                            } else if (isFragmentInStack("ScanObjectFragment")) {
                                cleanBackStackTo("ScanObjectFragment", false);
                            } else if (isFragmentInStack("ScanStationFragment")) {
                                cleanBackStackTo("ScanStationFragment", false);
                            } else {
                                finishHorActivity();
                                EventBus.getDefault().post(new CardDeskEvent("clear_back_stack"));
                            }

                        }
                    }).createOnlyConfirm().show();
                } else if (valueList.size() == 2) {
                    new CustomDialog.Builder(this).setTitle(taskStateResponseBean.getTitle()).setContent(taskStateResponseBean.getContent()).setCancelBtnText(valueList.get(0)).setConfirmBtnText(valueList.get(1)).setOnOutHide(false).setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClick(CustomDialog dialog, View view) {
                            // Cancel only closes the dialog; the stack is left unchanged.
                            dialog.dismiss();

                        }
                    }).setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(CustomDialog dialog, View view) {
                            dialog.dismiss();
                            if (isFragmentInStack("ScanJobPointFragment")) {
                                cleanBackStackTo("ScanJobPointFragment", false);
                            } else if (isFragmentInStack("ScanObjectFragment")) {
                                cleanBackStackTo("ScanObjectFragment", false);
                            } else if (isFragmentInStack("ScanStationFragment")) {
                                cleanBackStackTo("ScanStationFragment", false);
                            } else {
                                finishHorActivity();
                                EventBus.getDefault().post(new CardDeskEvent("clear_back_stack"));
                            }
                        }
                    }).create().show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key does not pop or finish here. It only posts an event carrying
        // "BaseHorScreenFragment", and any navigation is up to its subscribers.
        EventBus.getDefault().post(new BackHorListenerEvent("BaseHorScreenFragment"));
    }

    /**
     * 扩展finish方法，用于终止当前Activity的一些其他动作
     */
    public void finishHorActivity() {
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity to PermissionUtils as the callbacks object for the granted and
        // denied results below.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The upload broadcast is sent only for the upload request code and only when exactly
        // three permissions are granted.
        if (requestCode == CustomUploadLayout.REQUEST_UPLOAD_IMAGE_PERMISSION && perms.size() == 3) {
            Intent intent = new Intent("UploadImagePermissionAction");
            sendBroadcast(intent);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial for any request code shows the PermissionUtils dialog.
        PermissionUtils.permissionDialog(this, perms, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are dropped, so data is only read on success.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CustomUploadLayout.REQUEST_UPLOAD_IMAGE_CAMERA) {
            Intent intent = new Intent("UploadImageCameraAction");
            sendBroadcast(intent);
        } else if (requestCode == CustomUploadLayout.REQUEST_UPLOAD_IMAGE_GALLEY) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // An unchecked cast; the list is sent on as a Serializable extra in the gallery
                // broadcast.
                List<String> selectedUploadTypeList = (List<String>) bundle.getSerializable("key_upload_image_galley_list");
                Intent intent = new Intent("UploadImageGalleyAction");
                intent.putExtra("key_upload_image_galley_list", (Serializable) selectedUploadTypeList);
                sendBroadcast(intent);
            }
        }
    }


    /**
     * "hor_recovery_timer" restarts the 10 s countdown unless BaseHorScreenFragment.mIsKeepLight
     * is set. "hor_keep_light_screen" cancels it without posting again, so the screen stays lit
     * until another restart.
     */
    class RecoveryTimerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("hor_recovery_timer".equals(action)) {
                if (!BaseHorScreenFragment.mIsKeepLight) {
                    if (null != mHandler && null != mBlackRunnable) {
                        mHandler.removeCallbacks(mBlackRunnable);
                    }
                    mHandler.postDelayed(mBlackRunnable, 10000L);
                }
            } else if ("hor_keep_light_screen".equals(action)) {
                if (null != mHandler && null != mBlackRunnable) {
                    mHandler.removeCallbacks(mBlackRunnable);
                }
            }
        }
    }

    class BlackRunnable implements Runnable {
        @Override
        public void run() {
            // Runs once per countdown and does not post itself again. With the preference off, it
            // does nothing and the screen stays lit.
            if (isHasBackScreen) {
                setHorScreenBlack();
                mBlackScreen.setVisibility(View.VISIBLE);
            }
        }
    }

    public void startTimerLight() {
        // Unlike errorBright, this restores brightness and restarts the countdown but leaves the
        // overlay's visibility unchanged.
        setScreenBrightness(getSystemBrightness());
        if (null != mHandler && null != mBlackRunnable) {
            mHandler.removeCallbacks(mBlackRunnable);
        }
        mHandler.postDelayed(mBlackRunnable, 10000L);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending darkening runnable is removed so it cannot run after destruction.
        if (null != mHandler && null != mBlackRunnable) {
            mHandler.removeCallbacks(mBlackRunnable);
        }
        if (mRecoveryTimerReceiver != null) {
            unregisterReceiver(mRecoveryTimerReceiver);
        }
        if (mStatusReceive != null) {
            unregisterReceiver(mStatusReceive);
        }
        EventBus.getDefault().unregister(this);
        Common.getInstance().setHorizontalAlive(false);
        // Must run before setOperationType(null) below, or the picking check would never match.
        if ("TASK_PICKING".equals(Common.getInstance().getOperationType())) {
            EventBus.getDefault().post(new CardDeskRefreshEvent(""));
        }
        // Task fields are reset: the name, type and id to null and the codes to empty strings, so
        // the next screen starts clean.
        Common.getInstance().setCardName(null);
        Common.getInstance().setCardType(null);
        Common.getInstance().setOperationType(null);
        Common.getInstance().setBusinessId(null);
        Common.getInstance().setTargetSerialNumber("");
        Common.getInstance().setTargetCombinationCode("");
        Common.getInstance().setCombinationCode("");
        Common.getInstance().setStorageAreaCode("");
    }

    /**
     * 显示横屏截图的预览，5秒后自动隐藏
     */
    protected void setShootViewVis(final int type, String imgPath) {
        // Does nothing when StringUtils reports the path as null or empty. Visibility is set only
        // if it differs from type, and any exception is printed and ignored.
        if (!StringUtils.isNullString(imgPath)) {
            try {
                Uri uri = Uri.fromFile(new File(imgPath));
                if (idHorShootRl.getVisibility() != type) {
                    idHorShootRl.setVisibility(type);
                }
                if (uri != null) {
                    idHorShootIv.setImageURI(uri);
                }
                shotPath = imgPath;
                // The preview hides itself 5000 ms (5 s) after it is shown. Each call restarts
                // the timer, cancelling any earlier one.
                mHandler.removeCallbacks(mHideShootRunnable);
                mHandler.postDelayed(mHideShootRunnable, 5000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过EventBus进行横屏截图的接收
     */
    public void onEventMainThread(ScreenShotEvent event) {
        if (!StringUtils.isNullString(event.getMsg())) {
            // Shows the preview only when Common reports an instance of this class as the current
            // activity.
            if (Common.getInstance().getCurrentActivity() instanceof HorScreenActivity) {
                setShootViewVis(View.VISIBLE, event.getMsg());
            }
        }
    }

    public void onEventMainThread(SkipStepEvent event) {
        if (event != null) {
            // The audio plays even when the path is null or empty and the push does nothing.
            playRightAudio();
            pushFragment(event.getPath(), event.getBundle());
        }
    }
}
