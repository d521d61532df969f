/*
 * Checks whether an app is installed by asking the PackageManager for a fixed package name; both
 * public checks share one private lookup.
 */
package com.synelio.common.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 已安装应用检测
 */
public class ApkTools {

    public static boolean isWeixinInstall(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQInstall(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * Flag 0 requests no extra details; NameNotFoundException means not installed.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
