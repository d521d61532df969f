/*
 * Shows a full-screen launch screen, then after 600 ms picks the next screen from saved
 * preferences. A stored token sends the user to MainActivity; otherwise first use opens the
 * service-protocol page and later launches open the registration page.
 */
package com.synelio.fastwarehouse.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.synelio.common.activity.base.BaseActivity;
import com.synelio.fastwarehouse.business.login.RegistrationPageActivity;
import com.synelio.fastwarehouse.business.login.SystemServicesProtocoActivity;

import java.lang.ref.WeakReference;

/**
 * @desc 启动页界面
 */
public class LauncherActivity extends BaseActivity {
    MyHandler mHandler = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before any content appears so the launch screen has no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mHandler = new MyHandler(this);
        // Message 0 is only a trigger; handleMessage ignores its contents.
        mHandler.sendEmptyMessageDelayed(0, 600);
    }

    /**
     * Static, holding only a weak reference, so the delayed message does not keep the activity
     * alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<LauncherActivity> launcherActivityWeakReference;

        public MyHandler(LauncherActivity activity) {
            launcherActivityWeakReference = new WeakReference<LauncherActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns quietly if the activity has already been collected before the delay ended.
            LauncherActivity activity = launcherActivityWeakReference.get();
            if (activity == null) {
                return;
            }
            Bundle b;
            b = activity.getBundle();
            // Falls back to an empty bundle so the put and start calls below never receive null.
            if (b == null) {
                b = new Bundle();
            }
            // Any non-null stored token counts as logged in.
            if (activity.sp.getValue("sp_token") != null) {
                activity.startActivity(MainActivity.class, null, true);
            } else {
                // 判断是否是第一次开启应用
                boolean isFirstOpen = activity.sp.getBooleanValue("is_first_use_app", true);
                // 如果是第一次启动，则先进入服务协议页
                if (isFirstOpen) {
                    // is_first_use_app defaults to true, so a missing preference is treated as a
                    // first launch.
                    activity.startActivity(SystemServicesProtocoActivity.class, b, true);
                    //如果不是第一次启动app，则进入注册页
                } else {
                    // Registration is started with state "0" only on this path.
                    b.putString("state", "0");
                    activity.startActivity(RegistrationPageActivity.class, b, true);
                }
            }
        }
    }
}
