/*
 * Stand-in for the Weex SDK (a page renderer, not rebuilt): only the members this app calls, so that
 * MobileApplication can register its modules and WeexPageActivity can run; see WXSDKInstance.
 */
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static Application sApplication;
    private static InitConfig sConfig;
    private static final Map<String, Class<?>> MODULES = new ConcurrentHashMap<>();
    private static final Map<String, Class<?>> COMPONENTS = new ConcurrentHashMap<>();

    public static void initialize(Application application, InitConfig config) {
        sApplication = application;
        sConfig = config;
    }

    public static boolean isInitialized() {
        return sApplication != null;
    }

    public static InitConfig getConfig() {
        return sConfig;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        return register(MODULES, name, moduleClass);
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        return register(COMPONENTS, type, componentClass);
    }

    public static Class<?> getModule(String name) {
        return MODULES.get(name);
    }

    public static Class<?> getComponent(String type) {
        return COMPONENTS.get(type);
    }

    private static boolean register(Map<String, Class<?>> map, String name, Class<?> type) throws WXException {
        // A null name or class throws here, where the library's registerModule returns false
        // instead.
        if (name == null || name.isEmpty() || type == null) {
            throw new WXException("invalid registration: " + name);
        }
        map.put(name, type);
        return true;
    }
}
