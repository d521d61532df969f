package com.synelio.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储：String 值读取不到时返回 null
 */
public class SharedPreferencesHelper {
    private static final String SP_NAME = "common_sp";
    private final SharedPreferences sp;

    public SharedPreferencesHelper(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        return sp.getString(key, null);
    }

    public String getValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public void putValue(String key, String value) {
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            sp.edit().putString(key, value).apply();
        }
    }

    public boolean getBooleanValue(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBooleanValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void deleteValue(Context context, String key) {
        sp.edit().remove(key).apply();
    }
}
