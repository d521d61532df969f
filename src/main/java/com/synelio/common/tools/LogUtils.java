package com.synelio.common.tools;

import android.util.Log;

/**
 * 日志工具：只在调试时输出
 */
public class LogUtils {
    private static final String TAG = "synelio";
    private static final boolean debug = true;

    public static boolean isDebug() {
        return debug;
    }

    public static void showLog(String msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void showInfoLog(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void showErrLog(String msg) {
        if (debug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
