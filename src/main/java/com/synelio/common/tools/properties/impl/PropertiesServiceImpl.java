/*
 * Loads a properties file from the app's assets once, at construction, and answers lookups from
 * it. getString returns the stored text. getMap and getObj parse that text as JSON with fastjson,
 * into a LinkedHashMap or into the given class.
 */
package com.synelio.common.tools.properties.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.synelio.common.tools.properties.PropertiesService;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesServiceImpl<T>  implements PropertiesService {
    private String fileName;
    /**
     * Stays empty when the asset cannot be loaded, and every lookup then falls back to its
     * default.
     */
    private final Properties mProps = new Properties();
    private Context context;

    public PropertiesServiceImpl(String fileName, Context context) {
        this.fileName = fileName;
        this.context=context;
        init();
    }


    private void init() {
        InputStream in = null;
        try {
            AssetManager assetManager=context.getAssets();
            in =assetManager.open(fileName);
            mProps.load(in);
        } catch (IOException ex) {
            // A missing or unreadable asset is only logged, and the object can still be used with
            // no properties.
            Log.e("PropertiesServiceImpl", "无法打开,请检查路径是否正确");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }


    @Override
    public boolean getBooleanValue(String key) {
        return false;
    }

    @Override
    public int getIntegerValue(String key) {
        return 0;
    }

    @Override
    public short getShortValue(String key) {
        return 0;
    }

    @Override
    public long getLong(String key) {
        return 0;
    }

    @Override
    public String getString(String key) {
        // A missing key gives an empty string, not null.
        return mProps.getProperty(key, "");
    }

    @Override
    public Map<Object, Object> getMap(String key) {
        // LinkedHashMap keeps the keys in the order they appear in the JSON text.
        return JSON.parseObject(mProps.getProperty(key, ""), LinkedHashMap.class);
    }

    @Override
    public T getObj(String key, Class cls) {
        // The cast to T is unchecked, so a type mismatch shows up only where the caller uses the
        // result.
        return (T) JSON.parseObject(mProps.getProperty(key, ""), cls);
    }

}
