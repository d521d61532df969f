/*
 * Stand-in for the NoHttp library's Headers (not served by Maven Central): only what this app
 * uses. NoHttpUtils hands the response headers of a download to OnFileDownloadListener.onStart.
 */
package com.yolanda.nohttp;

import java.util.List;
import java.util.Map;

public class Headers {

    private final Map<String, List<String>> values;

    public Headers(Map<String, List<String>> values) {
        this.values = values;
    }
}
