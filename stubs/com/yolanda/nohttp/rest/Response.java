/*
 * Stand-in for the NoHttp library's rest.Response (not served by Maven Central): the app only
 * names the type (cm.http.HttpListener) and calls none of its members.
 */
package com.yolanda.nohttp.rest;

public interface Response<T> {
}
