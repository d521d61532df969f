/*
 * Stand-in for the Weex SDK (a page renderer, not rebuilt): only the members this app calls, so that
 * MobileApplication can register its modules and WeexPageActivity can run; see WXSDKInstance.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this.mInstance = instance;
        this.mParent = parent;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public WXVContainer getParent() {
        return mParent;
    }

    protected abstract T initComponentHostView(Context context);

    protected void onHostViewInitialized(T host) {
    }

    /** Makes the host view (the stand-in's only rendering step). */
    public void createView() {
        mHost = initComponentHostView(mInstance.getContext());
        onHostViewInitialized(mHost);
    }

    public T getHostView() {
        return mHost;
    }

    /** Sends the event to the page script. */
    public void fireEvent(String type, Map<String, Object> params) {
        mInstance.fireEvent(String.valueOf(hashCode()), type, params);
    }

    /** Properties the page sets: each goes to the setter whose @WXComponentProp has its name. */
    public void updateProperties(Map<String, Object> props) throws Exception {
        for (Map.Entry<String, Object> e : props.entrySet()) {
            for (java.lang.reflect.Method m : getClass().getMethods()) {
                WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
                if (prop != null && prop.name().equals(e.getKey())) {
                    m.invoke(this, (Object) com.alibaba.fastjson.util.TypeUtils.cast(e.getValue(), m.getGenericParameterTypes()[0], com.alibaba.fastjson.parser.ParserConfig.getGlobalInstance()));
                }
            }
        }
    }

    public void onActivityDestroy() {
    }
}
