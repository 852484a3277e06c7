package com.m3839.sdk.common;

import com.m3839.sdk.common.http.bean.HttpResponse;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;

/**
 * Hands a response body to the listener on the main thread. When the listener throws while
 * handling it, the listener gets onResponseError(HttpResponse.CODE_EXCEPTION, message) instead.
 */
public final class ResponseSuccessTask implements Runnable {
    public final OnHttpRequestListener listener;
    public final String result;

    public ResponseSuccessTask(OnHttpRequestListener listener, String result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        if (listener == null) {
            return;
        }
        try {
            listener.onResponseSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResponseError(HttpResponse.CODE_EXCEPTION, e.getMessage());
        }
    }
}
