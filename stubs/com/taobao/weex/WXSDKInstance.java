/*
 * Stand-in for the Weex SDK (a page renderer, not rebuilt): only the members this app calls. A page
 * is fetched from its URL and given a plain container view; its script is not run. The script's side
 * is whoever drives the page: it calls the registered modules through callModule, makes the registered
 * components through createComponent, and hears events (component events, global events) through the
 * Script it sets.
 */
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    /** The page script's side: events the native side sends to it. */
    public interface Script {
        void onEvent(String type, Map<String, Object> data);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, WXModule> modules = new HashMap<>();
    private final List<WXComponent> components = new ArrayList<>();
    private IWXRenderListener renderListener;
    private FrameLayout root;
    private String bundleUrl;
    private String template;
    private Script script;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
    }

    /** Fetches the page; on success the host gets the page's view, else onException with the cause. */
    public void renderByUrl(String pageName, final String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        bundleUrl = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                String error;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        try (InputStream in = conn.getInputStream()) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                            }
                            text = new String(out.toByteArray(), StandardCharsets.UTF_8);
                        }
                    }
                    error = "HTTP " + code;
                } catch (Exception e) {
                    error = String.valueOf(e);
                }
                final String page = text;
                final String cause = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (renderListener == null) {
                            return;
                        }
                        if (page == null) {
                            renderListener.onException(WXSDKInstance.this, "wx_network_error", cause + ": " + url);
                            return;
                        }
                        template = page;
                        root = new FrameLayout(context);
                        renderListener.onViewCreated(WXSDKInstance.this, root);
                        renderListener.onRenderSuccess(WXSDKInstance.this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                });
            }
        }).start();
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    /** The fetched page script (null until rendered). */
    public String getTemplate() {
        return template;
    }

    public View getRootView() {
        return root;
    }

    public void setScript(Script script) {
        this.script = script;
    }

    /** A call from the page script to a registered module's @JSMethod; arguments are cast like JSON ones. */
    public Object callModule(String module, String method, Object... args) throws Exception {
        WXModule instance = modules.get(module);
        if (instance == null) {
            Class<?> type = WXSDKEngine.getModule(module);
            if (type == null) {
                throw new IllegalArgumentException("no module " + module);
            }
            instance = (WXModule) type.newInstance();
            instance.mWXSDKInstance = this;
            modules.put(module, instance);
        }
        for (Method m : instance.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JSMethod.class) && m.getParameterTypes().length == args.length) {
                return m.invoke(instance, cast(args, m.getGenericParameterTypes()));
            }
        }
        throw new NoSuchMethodException(module + "." + method);
    }

    static Object[] cast(Object[] args, java.lang.reflect.Type[] types) {
        Object[] out = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            out[i] = TypeUtils.cast(args[i], types[i], com.alibaba.fastjson.parser.ParserConfig.getGlobalInstance());
        }
        return out;
    }

    /** A registered component the page declares, with its view added to the page. */
    public WXComponent createComponent(String type, Map<String, Object> props) throws Exception {
        Class<?> cls = WXSDKEngine.getComponent(type);
        if (cls == null) {
            throw new IllegalArgumentException("no component " + type);
        }
        WXComponent c = (WXComponent) cls.getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(this, null, new BasicComponentData());
        c.createView();
        if (root != null) {
            root.addView(c.getHostView());
        }
        components.add(c);
        if (props != null) {
            c.updateProperties(props);
        }
        return c;
    }

    /** An event of a component, sent to the page script. */
    public void fireEvent(String ref, String type, Map<String, Object> data) {
        if (script != null) {
            script.onEvent(type, data);
        }
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        if (script != null) {
            script.onEvent(eventName, params);
        }
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        for (WXComponent c : components) {
            c.onActivityDestroy();
        }
        components.clear();
        renderListener = null;
        script = null;
    }
}
