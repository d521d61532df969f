// Stand-in for the JsBridge library: only the members this app calls.
package com.github.lzyzsd.jsbridge;

/** Java side of a handler that page script can call by name. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
