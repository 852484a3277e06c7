package com.m3839.sdk.common.http.listener;

import com.m3839.sdk.common.http.bean.HttpResponse;

/**
 * 基础请求监听：成功时拿到未读取的响应（状态码、长度、输入流）。onResponseSuccess runs on the
 * request's worker thread, so the body can be read there; what it throws comes back as
 * onResponseError(HttpResponse.CODE_EXCEPTION, message). onResponseError runs on the main thread.
 */
public interface OnHttpBaseRequestListener {

    void onResponseSuccess(HttpResponse response) throws Exception;

    void onResponseError(int code, String msg);
}
