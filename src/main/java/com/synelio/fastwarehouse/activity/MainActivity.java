/*
 * Hosts the warehouse app's main screen: three bottom tabs (function, order and printer) that swap
 * fragments inside one container. switchFragment keeps each tab fragment alive, finding it by tag
 * or creating it, then hiding the old one and showing or adding the new one. TAB_CURR and mContent
 * record the current tab; selectBottomButton reads them to restyle the bottom bar, and
 * onSaveInstanceState and initView carry the tab across re-creation. EventBus events drive logout,
 * the PC login scan, the Bluetooth permission request and back-stack clearing. Two receivers turn
 * system broadcasts into app broadcasts or EventBus events. Back presses try a drawer, a
 * fragment's own handler and the back stack before a two-press exit.
 */
package com.synelio.fastwarehouse.activity;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.activity.base.BaseMainActivity;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.common.Common;
import com.synelio.common.eventbus_event.BackListenerEvent;
import com.synelio.common.eventbus_event.CardDeskEvent;
import com.synelio.common.eventbus_event.LogoutEvent;
import com.synelio.common.eventbus_event.ScanResultEvent;
import com.synelio.common.http.NetUtils;
import com.synelio.common.tools.DialogTools;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.PermissionUtils;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.desk.event.BluetoothRequestPermissionEvent;
import com.synelio.fastwarehouse.business.desk.event.LoginOutEvent;
import com.synelio.fastwarehouse.business.desk.event.OrderClickEvent;
import com.synelio.fastwarehouse.business.desk.event.TimeTickEvent;
import com.synelio.fastwarehouse.business.desk.fragment.DeskFunctionFragment;
import com.synelio.fastwarehouse.business.desk.fragment.DeskOrderFragment;
import com.synelio.fastwarehouse.business.desk.fragment.DeskPrinterFragment;
import com.synelio.fastwarehouse.business.desk.fragment.ScanCodeLoginPcFragment;
import com.synelio.fastwarehouse.business.login.RegistrationPageActivity;
import com.synelio.fastwarehouse.service.PrinterBluetoothService;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseMainActivity implements PermissionUtils.PermissionCallbacks {
    /**
     * Time of the last "press again to exit" toast. Starting at 0 means the first back press
     * always shows the toast.
     */
    private long mExitTime = 0;
    private BaseBroadcastReceiver mReceiver;
    private TimeTickReceiver mTimeReceiver;

    DeskFunctionFragment mDeskFunctionFragment = null;
    DeskOrderFragment mDeskOrderFragment = null;
    DeskPrinterFragment mDeskPrinterFragment = null;
    /**
     * These three strings are the FragmentManager tags of the tab fragments and also the values
     * TAB_CURR takes.
     */
    private String TAG_FUNCTION = "function";
    private String TAG_ORDER = "Order";
    private String TAG_PRINTER = "Printer";
    protected RelativeLayout mContainer = null;
    /**
     * The tab fragment currently shown, which is the one to hide on the next switch.
     */
    Fragment mContent = null;
    /**
     * Current tab tag. It stays null until the first switchFragment call, and the click listener
     * calls equals on it.
     */
    private String TAB_CURR = null;

    private ImageView mFunctionBt,mOrderBt,mPrinterBt;
    private TextView mFunctionTxt,mOrderTxt,mPrinterTxt;
    private RelativeLayout mFunctionBtLayout,mOrderBtLayout,mPrinterBtLayout;
    OnButtonClickListener mOnButtonClick = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view and first tab are set up before any receiver or EventBus subscription can
        // deliver work to them.
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);

        mReceiver = new BaseBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Both actions go to one receiver, but its onReceive only reacts to connectivity changes.
        registerReceiver(mReceiver, intentFilter);

        mTimeReceiver = new TimeTickReceiver();
        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_DATE_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(mTimeReceiver, timeFilter);

        // The printer service started here is stopped again in onBackPressed on a confirmed exit.
        Intent it = new Intent(MainActivity.this, PrinterBluetoothService.class);
        startService(it);
        startService(new Intent(this, com.synelio.fastwarehouse.service.UpdateVersionService.class));

        // Registered last, so events only arrive once the tabs and receivers exist.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化
     */
    private void initView(Bundle savedInstanceState) {
        mOnButtonClick = new OnButtonClickListener();

        mContainer = (RelativeLayout) findView(R.id.container);

        // On re-creation the saved code "1", "2" or "3" (written by onSaveInstanceState) is mapped
        // back to its tab tag. Any other value selects no tab, leaving TAB_CURR null.
        if (savedInstanceState != null) {
            removeAllFragment();
            String tab = savedInstanceState.getString("tab");
            if ("1".equals(tab)) {
                switchTask(TAG_FUNCTION);
            } else if ("2".equals(tab)) {
                switchTask(TAG_ORDER);
            } else if ("3".equals(tab)) {
                switchTask(TAG_PRINTER);
            }
        } else {
            switchTask(TAG_FUNCTION);
        }
        // Runs after the tab switch so selectBottomButton already sees TAB_CURR set.
        initNavigationBar();
    }

    /**
     * 清除所有Fragment
     */
    private void removeAllFragment() {
        try {
            // Clears the inherited fragment back stack first, then removes the cached tab
            // fragments in a single transaction.
            cleanBackStack();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            if (mDeskFunctionFragment != null) {
                trans.remove(mDeskFunctionFragment);
            }
            if (mDeskOrderFragment != null) {
                trans.remove(mDeskOrderFragment);
            }
            if (mDeskPrinterFragment != null) {
                trans.remove(mDeskPrinterFragment);
            }
            // Commits with state loss allowed, because this also runs from onDestroy after the
            // state may have been saved.
            trans.commitAllowingStateLoss();

            if (mContainer != null) {
                mContainer.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化底部导航栏
     */
    private void initNavigationBar() {
        mFunctionBtLayout = (RelativeLayout) findView(R.id.function_bt_layout);
        mOrderBtLayout = (RelativeLayout)findView(R.id.order_bt_layout);
        mPrinterBtLayout = (RelativeLayout) findView(R.id.printer_bt_layout);

        mFunctionBt = (ImageView) findView(R.id.function_bt);
        mOrderBt = (ImageView) findView(R.id.order_bt);
        mPrinterBt = (ImageView) findView(R.id.printer_bt);

        mFunctionTxt = (TextView) findView(R.id.function_text);
        mOrderTxt = (TextView) findView(R.id.order_text);
        mPrinterTxt = (TextView) findView(R.id.printer_text);

        mFunctionBtLayout.setOnClickListener(mOnButtonClick);
        mOrderBtLayout.setOnClickListener(mOnButtonClick);
        mPrinterBtLayout.setOnClickListener(mOnButtonClick);

        selectBottomButton();
    }

    public void selectBottomButton() {
        try {
            // Clears each icon's background before setting the image for its state. If TAB_CURR
            // matches no tag, only the backgrounds change.
            mFunctionBt.setBackgroundResource(0);
            mOrderBt.setBackgroundResource(0);
            mPrinterBt.setBackgroundResource(0);

            // The selected tab gets its "press" icon and the c1 color; the other two get the
            // normal icon and the c5 color.
            if(TAG_FUNCTION.equals(TAB_CURR)) {
                mFunctionBt.setImageResource(R.drawable.nav_home_press);
                mFunctionTxt.setTextColor(getResources().getColor(R.color.common_color_c1_587cf3));
                mOrderBt.setImageResource(R.drawable.nav_order);
                mOrderTxt.setTextColor(getResources().getColor(R.color.common_color_c5_4d2c2f32));
                mPrinterBt.setImageResource(R.drawable.nav_printer);
                mPrinterTxt.setTextColor(getResources().getColor(R.color.common_color_c5_4d2c2f32));
            } else  if(TAG_ORDER.equals(TAB_CURR)) {
                mFunctionBt.setImageResource(R.drawable.nav_home);
                mFunctionTxt.setTextColor(getResources().getColor(R.color.common_color_c5_4d2c2f32));
                mOrderBt.setImageResource(R.drawable.nav_order_press);
                mOrderTxt.setTextColor(getResources().getColor(R.color.common_color_c1_587cf3));
                mPrinterBt.setImageResource(R.drawable.nav_printer);
                mPrinterTxt.setTextColor(getResources().getColor(R.color.common_color_c5_4d2c2f32));
            } else if(TAG_PRINTER.equals(TAB_CURR)) {
                mFunctionBt.setImageResource(R.drawable.nav_home);
                mFunctionTxt.setTextColor(getResources().getColor(R.color.common_color_c5_4d2c2f32));
                mOrderBt.setImageResource(R.drawable.nav_order);
                mOrderTxt.setTextColor(getResources().getColor(R.color.common_color_c5_4d2c2f32));
                mPrinterBt.setImageResource(R.drawable.nav_printer_press);
                mPrinterTxt.setTextColor(getResources().getColor(R.color.common_color_c1_587cf3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTabCurr() {
        return TAB_CURR;
    }

    /**
     * Public entry point used by restore and by the bottom-bar clicks. It only delegates to
     * switchFragment.
     */
    public void switchTask(String tag) {
        switchFragment(tag);
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(String tag) {
        // TAB_CURR is updated before the transaction, so selectBottomButton reflects the new tab
        // even though the commit is asynchronous.
        TAB_CURR = tag;
        cleanBackStack();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

        // A tab fragment is reused if the FragmentManager already holds one under this tag. A new
        // instance is created only when none is found, and it is also cached in the matching
        // field.
        Fragment to = fm.findFragmentByTag(tag);
        if (to == null) {
            if (TAG_FUNCTION.equals(tag)) {
                mDeskFunctionFragment = new DeskFunctionFragment();
                to = mDeskFunctionFragment;
            } else if (TAG_ORDER.equals(tag)) {
                mDeskOrderFragment = new DeskOrderFragment();
                to = mDeskOrderFragment;
            } else if (TAG_PRINTER.equals(tag)) {
                mDeskPrinterFragment = new DeskPrinterFragment();
                to = mDeskPrinterFragment;
            }
        }

        // Example: going from the function tab to the order tab for the first time finds no
        // "Order" fragment, creates one, adds it under tag "Order" and hides the function
        // fragment. Returning to the function tab later finds it already added, so it is shown and
        // the order fragment hidden.
        if (mContent != null) {
            // Re-selecting the shown tab adds nothing to the transaction.
            if (mContent != to) {
                if (!to.isAdded()) {
                    ft.add(R.id.container, to, tag).hide(mContent);
                } else {
                    ft.show(to).hide(mContent);
                }
            }
        } else {
            if (!to.isAdded()) {
                ft.add(R.id.container, to, tag);
            } else {
                ft.show(to);
            }
        }
        // mContent is reassigned even when nothing changed, so it always points at the fragment
        // for TAB_CURR.
        mContent = to;
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the current tab as a short code that initView maps back to a tag.
        if (mContent != null) {
            if (TAG_FUNCTION.equals(mContent.getTag())) {
                savedInstanceState.putString("tab", "1");
            } else if (TAG_ORDER.equals(mContent.getTag())) {
                savedInstanceState.putString("tab", "2");
            } else if (TAG_PRINTER.equals(mContent.getTag())) {
                savedInstanceState.putString("tab", "3");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling in order of priority: close an open right-side drawer, let the top
        // fragment handle back, pop the back stack, and finally the two-press exit.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawers();
        } else if (!customBack()) {
            if (mBackStack.size() > 0) {
                popFragment();
            } else {
                // Example: with mExitTime 10000, a press at 11500 gives a gap of 1500 ms, which is
                // at most 2000, so the app exits. A press at 13000 would instead show the toast
                // again and reset mExitTime.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    toast(R.string.exit_twice);
                    mExitTime = System.currentTimeMillis();
                } else {
                    // Exiting finishes every tracked activity and stops the printer Bluetooth
                    // service before the normal back handling.
                    Common.getInstance().finishAllActivity();
                    this.stopService(new Intent(this, PrinterBluetoothService.class));
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Fragments are removed before unregistering. The catch swallows failures such as
            // unregistering a receiver twice.
            removeAllFragment();
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }

            if (mTimeReceiver != null) {
                unregisterReceiver(mTimeReceiver);
            }
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    public void onEventMainThread(LoginOutEvent event) {
        // The back stack is emptied before finishing so no stacked fragment survives the activity.
        cleanBackStack();
        finish();
    }

    public void onEventMainThread(LogoutEvent event) {
        DialogTools.getInstance().showCustomWarningNoTitle(this, getString(R.string.login_invalid_hint), getString(R.string.dialog_2_confirm), false, new DialogTools.ConfirmListener() {
            @Override
            public void setConfirmListener(Dialog dialog, View view, String input) {
                // Confirming deletes the stored "sp_token" and opens the registration page with
                // state "0".
                sp.deleteValue(MainActivity.this, "sp_token");
                startActivity(RegistrationPageActivity.class, "state", "0", true);
            }
        });
    }

    public void onEventMainThread(BluetoothRequestPermissionEvent event) {
        // Request code 2 ties this request to the check in onPermissionsGranted.
        PermissionUtils.requestPermissions(this, new String []{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionUtils, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // Only one permission is requested under code 2, so one granted permission is broadcast as
        // success and any other count as failure. Listeners get these broadcasts by their action
        // strings.
        if(requestCode == 2){
            Intent it ;
            if(perms.size() == 1){
                it = new Intent("permission_request_success");
            }else{
                it = new Intent("permission_request_failed");
            }
            sendBroadcast(it);
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    public void onEventMainThread(ScanResultEvent event){
        String msg = event.getMsg();
        LogUtils.showLog("msg="+msg);
        // A cheap substring test screens out scans before JSON parsing. Example:
        // {"type":"login","data":"abc"} opens ScanCodeLoginPcFragment with code "abc". Text that
        // is not JSON, or that has another type, shows the invalid-QR toast.
        if(msg.contains("type") && msg.contains("login")){
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // optString returns an empty string for a missing key, so a login payload without
                // "data" still opens the fragment, with an empty code.
                String type = jsonObject.optString("type");
                String code = jsonObject.optString("data");
                if("login".equals(type)){
                    Bundle bundle = new Bundle();
                    bundle.putString("code",code);
                    ScanCodeLoginPcFragment scanCodeLoginPcFragment = new ScanCodeLoginPcFragment();
                    scanCodeLoginPcFragment.setArguments(bundle);
                    pushFragment(scanCodeLoginPcFragment);
                }else{
                    toast(getString(R.string.pc_invalid_qr_code));
                }
            } catch (Exception e) {
                toast(getString(R.string.pc_invalid_qr_code));
                e.printStackTrace();
            }
        }else{
            toast(getString(R.string.pc_invalid_qr_code));
        }
    }

    /**
     * 活动页面调用自定回退
     */
    private boolean customBack() {
        boolean isCustom = false;
        // If the top stacked fragment is a BaseTitleFragment, back is handed to it through a
        // BackListenerEvent. Returning true stops onBackPressed from popping or exiting.
        if (peekFragment() instanceof BaseTitleFragment) {
            EventBus.getDefault().post(new BackListenerEvent("BaseTitleFragment"));
            isCustom = true;
        }
        return isCustom;

    }

    /**
     * 扫码单 第一次点击提示弹框
     */
    public void showOrderHintPop(){
        // The tip overlay shows until it is tapped once. The tap stores "tipsSP" as true, so later
        // calls keep it hidden.
        boolean tipsSP = sp.getBooleanValue("tipsSP");
        mRelTips.setVisibility(tipsSP == true ? View.GONE:View.VISIBLE);
        mRelTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRelTips.setVisibility(View.GONE);
                sp.putBooleanValue("tipsSP", true);
            }
        });
    }

    public void onEventMainThread(CardDeskEvent event){
        String msg = event.getMsg();
        // A "clear_back_stack" message trims the stack down to SearchHandleOrderFragment when that
        // fragment is stacked; otherwise the whole stack is cleared. Other messages are ignored.
        if("clear_back_stack".equals(msg)){
            if (isFragmentInStack("SearchHandleOrderFragment")) {
                cleanBackStackTo("SearchHandleOrderFragment", false);
            } else {
                cleanBackStack();
            }
        }
    }

    /**
     * Every minute tick, date change and clock change becomes the same TimeTickEvent with an empty
     * message, so subscribers refresh time displays without registering receivers themselves.
     */
    private class TimeTickReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(Intent.ACTION_TIME_TICK)){
                EventBus.getDefault().post(new TimeTickEvent(""));  //每隔一分钟执行
            }
            if(action.equals(Intent.ACTION_DATE_CHANGED)){
                EventBus.getDefault().post(new TimeTickEvent(""));  //日期变化
            }
            if(action.equals(Intent.ACTION_TIME_CHANGED)){
                EventBus.getDefault().post(new TimeTickEvent(""));  //设定的时间
            }
        }
    }

    private class BaseBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Rebroadcasts "network_connected" only when an HTTP connection is available, and
                // rate-limits it with Common's isNotFastClick so quick bursts of connectivity
                // changes send one broadcast.
                if (NetUtils.isHttpConnected(context)) {
                    if (Common.getInstance().isNotFastClick()) {
                        sendBroadcast(new Intent("network_connected"));
                    }
                }
            }
        }
    }

    class OnButtonClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Each tab switches only when it is not already current, but it always refreshes the
            // bottom bar.
            if (v == mFunctionBtLayout) {
                if (!TAB_CURR.equals(TAG_FUNCTION)) {
                    switchTask(TAG_FUNCTION);
                }
                selectBottomButton();
            } else if (v == mOrderBtLayout) {
                if (!TAB_CURR.equals(TAG_ORDER)) {
                    switchTask(TAG_ORDER);
                }
                selectBottomButton();
                // OrderClickEvent is posted on every tap of the order tab, including taps while it
                // is already selected.
                EventBus.getDefault().post(new OrderClickEvent(""));  //扫码单点击
            } else if (v == mPrinterBtLayout) {
                if (!TAB_CURR.equals(TAG_PRINTER)) {
                    switchTask(TAG_PRINTER);
                }
                selectBottomButton();
            }

        }
    }

}
