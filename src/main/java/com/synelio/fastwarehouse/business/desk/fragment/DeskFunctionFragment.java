/*
 * Drives the desk's home screen: it fills a user header from stored account values, shows a
 * greeting chosen by the current hour, and turns taps on its rows into pushed management screens
 * or a switch to the order task. Scanning always goes through a camera permission request with
 * code 1991, started from a tap or from a ReScanEvent, and CaptureActivity opens only when
 * onPermissionsGranted reports that code. The greeting is computed at view creation and again on
 * each TimeTickEvent, which EventBus delivers between the register call in onViewCreated and the
 * unregister call in onDestroy.
 */
package com.synelio.fastwarehouse.business.desk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelio.common.activity.CaptureActivity;
import com.synelio.common.activity.base.BaseFragment;
import com.synelio.common.tools.ImageloaderUtils;
import com.synelio.common.tools.PermissionUtils;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.activity.MainActivity;
import com.synelio.fastwarehouse.business.desk.event.ReScanEvent;
import com.synelio.fastwarehouse.business.desk.event.TimeTickEvent;
import com.synelio.fastwarehouse.business.express_account.fragment.ExpressAccountListFragment;
import com.synelio.fastwarehouse.business.express_rule.fragment.ExpressRuleListFragment;
import com.synelio.fastwarehouse.business.importandexportorders.ImportOrdersFragment;
import com.synelio.fastwarehouse.business.maintain_mailing_information.fragment.ManageMailingAddressFragment;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Acts as the single click listener for every tappable view it binds, and as the callback target
 * that PermissionUtils reports camera results to.
 */
public class DeskFunctionFragment extends BaseFragment implements View.OnClickListener,PermissionUtils.PermissionCallbacks {

    private LinearLayout mUserInfo;
    private ImageView mUserIcon;
    private TextView mPhoneNumber;
    private ImageView mIvScan;
    private TextView mTimeText;
    private TextView mTimeTextHint;
    //选项
    private LinearLayout mLLExpressAccount;
    private LinearLayout mLLDistributionRule;
    private LinearLayout mLLImportOrder;
    private LinearLayout mLLMailAddress;
    private LinearLayout mLLExportOrder;
    /**
     * Row that wraps the greeting hint; tapping it leaves the desk for the order task instead of
     * pushing a screen.
     */
    private LinearLayout mlTimeTextHint;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_desk_function, container, false);
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void requestDatas() {

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Registered before initView so TimeTickEvent and ReScanEvent reach this fragment; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initView(view);
    }

    /**
     * Binding must come first because initData and calculateTime write straight into these views
     * and would fail on unbound fields.
     */
    private void initView(View view){
        mUserInfo= (LinearLayout) findView(view, R.id.ll_user_info);
        mUserIcon= (ImageView) findView(view,R.id.iv_user_icon);
        mPhoneNumber= (TextView) findView(view,R.id.tv_phone_number);
        mIvScan=(ImageView) findView(view,R.id.iv_scan);
        mTimeText=(TextView) findView(view,R.id.tv_time_text);
        mTimeTextHint=(TextView) findView(view,R.id.tv_time_text_hint);
        mlTimeTextHint=(LinearLayout) findView(view,R.id.ll_time_text_hint);

        mLLExpressAccount=(LinearLayout) findView(view,R.id.ll_express_account);
        mLLDistributionRule=(LinearLayout) findView(view,R.id.ll_distribution_rule);
        mLLImportOrder=(LinearLayout) findView(view,R.id.ll_import_order);
        mLLMailAddress=(LinearLayout) findView(view,R.id.ll_mail_address);
        mLLExportOrder=(LinearLayout) findView(view,R.id.ll_export_order);

        mUserInfo.setOnClickListener(this);
        mIvScan.setOnClickListener(this);
        mLLExpressAccount.setOnClickListener(this);
        mLLDistributionRule.setOnClickListener(this);
        mLLImportOrder.setOnClickListener(this);
        mLLMailAddress.setOnClickListener(this);
        mLLExportOrder.setOnClickListener(this);
        mlTimeTextHint.setOnClickListener(this);

        initData();
        calculateTime();
    }

    private void initData(){
       // With no stored account the phone text keeps its layout default. replaceAll masks digits
       // four to seven of each run of eleven digits, so 13812345678 becomes 138****5678, while a
       // value with no such run is shown unchanged.
       if (!TextUtils.isEmpty(sp.getValue("sp_user_account"))){
           //中间四位数字用*号替换
           mPhoneNumber.setText(sp.getValue("sp_user_account").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
       }
        // With no stored face URL the bundled default icon is set, so the header never keeps an
        // image from elsewhere.
        if (!TextUtils.isEmpty(sp.getValue("sp_face_url"))){
            ImageloaderUtils.displayImg(sp.getValue("sp_face_url"),mUserIcon);
        }else {
            mUserIcon.setImageResource(R.drawable.user_icon_default);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; a tap on any view not listed here does nothing.
        int id = v.getId();
        if (id == R.id.ll_express_account) {//快递账号
            ExpressAccountListFragment accountListFragment=new ExpressAccountListFragment();
            pushFragment(accountListFragment);
        } else if (id == R.id.ll_distribution_rule) {//配送规则
            ExpressRuleListFragment ruleListFragment=new ExpressRuleListFragment();
            pushFragment(ruleListFragment);
        } else if (id == R.id.ll_import_order) {//导入订单
            Bundle bundle=new Bundle();
            ImportOrdersFragment ordersFragment=new ImportOrdersFragment();
            // Import and export open the same ImportOrdersFragment and differ only in this type
            // argument: 1 here, 2 in the export branch.
            bundle.putString("type", "1");
            ordersFragment.setArguments(bundle);
            pushFragment(ordersFragment);
        } else if (id == R.id.ll_mail_address) {//邮寄地址
            ManageMailingAddressFragment mailAddressFragment=new ManageMailingAddressFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("pageType","normalBusiness");
            mailAddressFragment.setArguments(bundle1);
            pushFragment(mailAddressFragment);
        } else if (id == R.id.ll_export_order) {//导出订单
            Bundle bundle2 = new Bundle();
            ImportOrdersFragment ordersFragment1 = new ImportOrdersFragment();
            bundle2.putString("type", "2");
            ordersFragment1.setArguments(bundle2);
            pushFragment(ordersFragment1);
        } else if (id == R.id.iv_scan) {//扫码
            // The scanner is not opened here; it starts only in onPermissionsGranted, which checks
            // for this same request code 1991.
            PermissionUtils.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 1991);
        } else if (id == R.id.ll_user_info) {//用户信息
            MyFragment myFragment=new MyFragment();
            pushFragment(myFragment);
        } else if (id == R.id.ll_time_text_hint) {//查看订单
            ((MainActivity)getActivity()).switchTask("Order");
            ((MainActivity)getActivity()).selectBottomButton();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to PermissionUtils, which answers through onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the camera permission is ever requested, so one granted entry under code 1991 means
        // the scanner may open; mActivity supplies the context for the Intent.
        if(requestCode==1991&&perms.size()==1){
            Intent intent = new Intent();
            intent.setClass(mActivity, CaptureActivity.class);
            startActivity(intent);
        }
    }

    /**
     * A denial is ignored, so the scan tap then has no visible effect.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, which the view updates in
     * calculateTime need.
     */
    public void onEventMainThread(TimeTickEvent event){
        //计算时间,动态显示
        calculateTime();
    }

    /**
     * Picks a greeting pair from the device's local hour. The minute tests always hold, since
     * minutes run 0 to 59, so only the hour decides, and the first matching branch wins: hour 1
     * gets the evening text from the first branch, hours 2 to 7 early morning, and 18:30 gets
     * afternoon because the afternoon branch is tested before the evening one, leaving 19 to 23
     * for evening.
     */
    private void calculateTime(){
        SimpleDateFormat timeFormat=new SimpleDateFormat("HH");
        SimpleDateFormat millsFormat=new SimpleDateFormat("mm");
        String hours=timeFormat.format(System.currentTimeMillis());
        String mills=millsFormat.format(System.currentTimeMillis());
        if (Integer.parseInt(hours)>=0&&Integer.parseInt(mills)>=0&&Integer.parseInt(hours)<=1&&Integer.parseInt(mills)<=59){
            mTimeText.setText(getString(R.string.good_evening_hint));
            mTimeTextHint.setText(getString(R.string.good_evening_text_hint));
        }else if (Integer.parseInt(hours)>=1&&Integer.parseInt(mills)>=0&&Integer.parseInt(hours)<=7&&Integer.parseInt(mills)<=59){
            mTimeText.setText(getString(R.string.early_good_morning_hint));
            mTimeTextHint.setText(getString(R.string.early_good_morning_text_hint));
        }else if (Integer.parseInt(hours)>=8&&Integer.parseInt(mills)>=0&&Integer.parseInt(hours)<=10&&Integer.parseInt(mills)<=59){
            mTimeText.setText(getString(R.string.good_morning_hint));
            mTimeTextHint.setText(getString(R.string.good_morning_text_hint));
        }else if (Integer.parseInt(hours)>=11&&Integer.parseInt(mills)>=0&&Integer.parseInt(hours)<=12&&Integer.parseInt(mills)<=59){
            mTimeText.setText(getString(R.string.good_noon_hint));
            mTimeTextHint.setText(getString(R.string.good_noon_text_hint));
        }else if (Integer.parseInt(hours)>=13&&Integer.parseInt(mills)>=0&&Integer.parseInt(hours)<=18&&Integer.parseInt(mills)<=59){
            mTimeText.setText(getString(R.string.good_afternoon_hint));
            mTimeTextHint.setText(getString(R.string.good_afternoon_text_hint));
        }else if (Integer.parseInt(hours)>=18&&Integer.parseInt(mills)>=0&&Integer.parseInt(hours)<=23&&Integer.parseInt(mills)<=59){
            mTimeText.setText(getString(R.string.good_evening_hint));
            mTimeTextHint.setText(getString(R.string.good_evening_text_hint));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated so EventBus stops delivering to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 重新扫码交易的回调
     * @param event
     */
    public void onEventMainThread(ReScanEvent event){
        // Reuses the scan button's permission path, so a rescan also opens CaptureActivity only
        // after a grant.
        PermissionUtils.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 1991);
    }

}
