/*
 * Application entry point that seeds a default environment preference and starts the Weex engine
 * with the shared image adapter and custom modules. On Android P or later it also turns off the
 * hidden-API warning dialog by reflection.
 */
package com.synelio.fastwarehouse.application;

import android.os.Build;

import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.tools.SharedPreferencesHelper;
import com.synelio.common.weex.adapter.WeexImageAdapter;
import com.synelio.common.weex.component.WeexImageUploadComponent;
import com.synelio.common.weex.module.WeexCommonModule;
import com.synelio.common.weex.module.WeexImageBrowserModule;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MobileApplication extends BaseApplication {
    @Override
    public void onCreate() {

        // The sp helper and the environment value are set before super.onCreate(), and the value
        // is written again on every start.
        sp = new SharedPreferencesHelper(this);
        //加入初始化
        sp.putValue("sp_EnvDefault", "env_release");
        super.onCreate();
        // 初始化Weex
        initWeex();
        // 解决android P的弹框问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            closeAndroidPDialog();
        }
    }

    /**
     * 初始化Weex
     */
    private void initWeex() {
        try {
            InitConfig config = new InitConfig.Builder().setImgAdapter(new WeexImageAdapter()).build();

            // Modules and the component are registered after initialize, under the names Weex
            // pages use to reach them. Any exception is only printed, so app start carries on.
            WXSDKEngine.initialize(this, config);
            WXSDKEngine.registerModule("WeexCommonModule", WeexCommonModule.class);
            WXSDKEngine.registerModule("WeexImageBrowserModule", WeexImageBrowserModule.class);
            WXSDKEngine.registerComponent("WeexImageUploadComponent", WeexImageUploadComponent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解决android p 的弹框问题
     */
    private void closeAndroidPDialog() {
        try {
            // Each reflective step sits in its own try block, so a failure in the first lookup
            // does not skip the second.
            Class<?> packageClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = packageClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver. Setting
            // mHiddenApiWarningShown to true on that instance makes the framework treat the
            // warning as already shown.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
