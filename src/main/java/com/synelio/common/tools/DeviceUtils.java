package com.synelio.common.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 设备标识：厂商_型号_ANDROID_ID；context 为 null 时不带 ANDROID_ID
     */
    public static String getDeviceInfo(Context context) {
        String info = Build.MANUFACTURER + "_" + Build.MODEL;
        if (context != null) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id != null) {
                info = info + "_" + id;
            }
        }
        return info;
    }
}
