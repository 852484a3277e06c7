/*
 * Callbacks that also receive the request's URL and parameters, so a handler can tell which
 * request an answer or failure belongs to.
 */
package com.m3839.sdk.common.http.listener;

import java.util.Map;

/**
 * 带请求地址与参数的监听，便于失败时上报日志。
 */
public interface OnLogHttpRequestListener {

    void onResponseSuccess(String url, Map<String, Object> params, String result) throws Exception;

    void onResponseError(String url, Map<String, Object> params, int code, String msg);
}
