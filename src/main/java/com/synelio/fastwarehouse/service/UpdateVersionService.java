/*
 * Checks for an app update once when the service is created, unless the user has chosen to update
 * later, in which case it stops at once. It posts the version name and a platform tag to the
 * version-check endpoint. A reply with code "0" and data is parsed into UpVersionBean, handed to
 * UpdateActivity in a new task, and saved in Common. The service stops itself from the request's
 * finish callback.
 */
package com.synelio.fastwarehouse.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.synelio.common.bean.UpVersionBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.common.Common;
import com.synelio.common.http.NoHttpUtils;
import com.synelio.fastwarehouse.activity.UpdateActivity;
import com.synelio.fastwarehouse.application.MobileApplication;

import java.util.HashMap;
import java.util.Map;

public class UpdateVersionService extends Service {
    private UpVersionBean mUpVersionBean;
    private Bundle mBundle;

    @Override
    public IBinder onBind(Intent intent) {
        // Only starting the service is supported; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!Common.getInstance().getIsUpdateLater()) {
            this.mBundle = new Bundle();
            String appVersion = MobileApplication.getApplicationInstance().getVersionName();
            Map<String, String> setMap = new HashMap<>();
            setMap.put("viewVersion", appVersion);
            setMap.put("platform", "wh_android");
            // The request id 0 is what onSucceed switches on to recognise this reply.
            NoHttpUtils.httpPost("router/api?method=appVersion.checkUpdate&version=1.0.0",
                    setMap, mResponseListener, 0);
        } else {
            stopSelf();
        }
    }

    private NoHttpUtils.OnResponseListener mResponseListener = new NoHttpUtils.OnResponseListener() {


        @Override
        public void onFinish(int what) {
            // The service stops from the finish callback; onFailed does nothing, so no update
            // screen appears on failure.
            UpdateVersionService.this.stopSelf();
        }

        @Override
        public void onFailed(String resultDesc, int what) {

        }

        @Override
        public void onSucceed(CommonClass response, int what) {
            switch (what) {
                case 0:
                    try {
                        // Only code "0" counts as success; null data breaks out of the switch
                        // without opening the update screen, and parse errors are caught and
                        // printed.
                        if ("0".equals(response.getCode())) {
                            if (response.getData() == null) {
                                break;
                            }
                            mUpVersionBean = JSON.parseObject(response.getData().toString(), UpVersionBean.class);
                            mBundle.putSerializable("UpVersionBean", mUpVersionBean);
                            Intent it = new Intent(UpdateVersionService.this, UpdateActivity.class);
                            //开启新任务栈
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            it.putExtras(mBundle);
                            startActivity(it);
                            Common.getInstance().setUpVersionBean(mUpVersionBean);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
