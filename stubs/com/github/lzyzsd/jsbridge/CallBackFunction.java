// Stand-in for the JsBridge library: only the members this app calls.
package com.github.lzyzsd.jsbridge;

/** Receives the answer of the other side. */
public interface CallBackFunction {
    void onCallBack(String data);
}
