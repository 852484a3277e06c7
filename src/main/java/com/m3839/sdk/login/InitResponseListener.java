package com.m3839.sdk.login;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

/**
 * 游戏初始化接口响应监听
 */
public final class InitResponseListener implements OnHttpRequestListener {
    public final LoginModel model;
    public final OnRequestListener callback;

    public InitResponseListener(LoginModel model, OnRequestListener callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public final native void onResponseSuccess(String data);

    @Override
    public final void onResponseError(int errorCode, String message) {
        // Failures are only logged under the model's tag and then passed through unchanged. With
        // no callback set, the error goes no further than the log.
        LogUtils.i(LoginModel.getTag(model), "init onResponseError code:" + errorCode + ",msg:" + message);
        if (callback != null) {
            callback.loadFailure(errorCode, message);
        }
    }
}
