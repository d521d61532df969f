// Stand-in for the JsBridge library: only the members this app calls. A WebView whose pages talk to
// Java through window.WebViewJavascriptBridge: callHandler(name, data, cb) and
// registerHandler(name, fn(data, responseCallback)), carried by a JavascriptInterface.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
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
    private BridgeHandler mDefaultHandler;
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
        setWebViewClient(new WebViewClient());
    }

    /** Keeps the given client and adds the bridge script once each page has loaded. */
    @Override
    public void setWebViewClient(final WebViewClient client) {
        super.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                evaluateJavascript(SHIM, null);
                client.onPageFinished(view, url);
            }
        });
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
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative(" + msg + ")", null);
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
