// Stand-in for the JsBridge library: only the members this app calls. A WebView whose pages talk to
// Java through window.WebViewJavascriptBridge: callHandler(name, data, cb) and
// registerHandler(name, fn(data, responseCallback)), carried by a JavascriptInterface.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String SHIM = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},hs={},n=0;window.WebViewJavascriptBridge={"
            + "registerHandler:function(h,f){hs[h]=f;},"
            + "callHandler:function(h,d,c){var id='js_'+(n++);if(c)cbs[id]=c;_jsbridge.send(h,d==null?null:String(d),id);},"
            + "_handleMessageFromNative:function(m){var f=hs[m.handlerName];if(f)f(m.data,function(r){_jsbridge.response(m.callbackId,r==null?null:String(r));});},"
            + "_handleResponseFromNative:function(id,d){var c=cbs[id];delete cbs[id];if(c)c(d);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /**
     * This is null until setDefaultHandler is called, so a page call to an unregistered name gets
     * no answer, unlike the library, whose DefaultHandler answers with a fixed string.
     */
    private BridgeHandler mDefaultHandler;
    /** Calls to the page made before it has loaded; null once it has. */
    private List<String> mStartupMessages = new ArrayList<>();
    private int mNextId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsApi(), "_jsbridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Adds the bridge script to the loaded page and sends the calls made before it loaded. */
    void onPageLoaded() {
        evaluateJavascript(SHIM, null);
        List<String> queued = mStartupMessages;
        mStartupMessages = null;
        if (queued != null) {
            for (String m : queued) {
                dispatch(m);
            }
        }
    }

    private void dispatch(String msg) {
        if (mStartupMessages != null) {
            mStartupMessages.add(msg);
        } else {
            evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative(" + msg + ")", null);
        }
    }

    /**
     * Each loadUrl(String) makes calls queue again until that page loads, while the library stops
     * queueing for good after its first page has loaded.
     */
    @Override
    public void loadUrl(String url) {
        if (mStartupMessages == null) {
            mStartupMessages = new ArrayList<>();
        }
        super.loadUrl(url);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        mHandlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /** Calls the page's handler; its answer arrives in callback. */
    public void callHandler(String name, String data, CallBackFunction callback) {
        String id = "java_" + (mNextId++);
        if (callback != null) {
            mCallbacks.put(id, callback);
        }
        JSONObject msg = new JSONObject();
        try {
            msg.put("handlerName", name);
            msg.put("data", data);
            msg.put("callbackId", id);
        } catch (Exception e) {
            return;
        }
        dispatch(msg.toString());
    }

    private class JsApi {
        @JavascriptInterface
        public void send(final String name, final String data, final String callbackId) {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = mHandlers.containsKey(name) ? mHandlers.get(name) : mDefaultHandler;
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            evaluateJavascript("WebViewJavascriptBridge._handleResponseFromNative("
                                    + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer == null ? "" : answer) + ")", null);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callback = mCallbacks.remove(callbackId);
                    if (callback != null) {
                        callback.onCallBack(data);
                    }
                }
            });
        }
    }
}
