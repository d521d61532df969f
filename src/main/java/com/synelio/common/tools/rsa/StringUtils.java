package com.synelio.common.tools.rsa;

import android.content.Context;

/**
 * 字符串工具.
 */
public class StringUtils {

    /** True for null or a blank string. */
    public static boolean isNullString(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNoneNullString(String str) {
        return !isNullString(str);
    }

    /** The string resource formatted with the arguments. */
    public static String getResourceStr(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}
