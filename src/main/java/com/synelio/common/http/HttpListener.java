/*
 * Receives a request's success or failure with its response and what code.
 */
package com.synelio.common.http;

import com.yolanda.nohttp.rest.Response;

/**
 * 接口回调
 */
public interface HttpListener<T> {

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
