/*
 * Subclasses implement only onResult and onError. Each OnHttpRequestListener call is passed
 * straight through, and anything onResult throws propagates to whoever called onResponseSuccess.
 */
package com.m3839.sdk.common.http.listener;

/**
 * Turns the OnHttpRequestListener callbacks into onResult / onError.
 */
public abstract class SimpleHttpRequestListener implements OnHttpRequestListener {

    public abstract void onResult(String result) throws Exception;

    public abstract void onError(int code, String msg);

    @Override
    public void onResponseSuccess(String result) throws Exception {
        onResult(result);
    }

    @Override
    public void onResponseError(int code, String msg) {
        onError(code, msg);
    }
}
