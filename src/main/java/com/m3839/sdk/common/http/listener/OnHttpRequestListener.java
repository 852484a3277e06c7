package com.m3839.sdk.common.http.listener;

/**
 * 请求结果监听：成功时拿到响应正文，失败时拿到状态码和信息。Both run on the main thread. A failure
 * without an HTTP status (no connection, timeout, or onResponseSuccess throwing) has the code
 * HttpResponse.CODE_EXCEPTION.
 */
public interface OnHttpRequestListener {

    void onResponseSuccess(String result) throws Exception;

    void onResponseError(int code, String msg);
}
