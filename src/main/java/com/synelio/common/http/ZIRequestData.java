package com.synelio.common.http;

/**
 * http请求返回的数据标记类
 */
public interface ZIRequestData {
}
