package com.m3839.sdk.login;

import com.m3839.sdk.common.http.listener.OnLogHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import java.util.Map;

/**
 * 登录相关接口响应监听
 */
public final class LoginLogResponseListener implements OnLogHttpRequestListener {
    /**
     * The key, sign and time of the originating request are kept so they are still at hand when
     * the response arrives.
     */
    public final LoginRequestHelper requestHelper;
    public final OnRequestListener callback;
    public final String requestKey;
    public final String requestSign;
    public final String requestTime;

    public LoginLogResponseListener(LoginRequestHelper requestHelper, OnRequestListener callback, String requestKey, String command, String requestSign, String requestTime) {
        this.requestHelper = requestHelper;
        this.callback = callback;
        this.requestKey = requestKey;
        this.requestSign = requestSign;
        this.requestTime = requestTime;
    }

    @Override
    public final native void onResponseSuccess(String data, Map<String, Object> params, String requestUrl) throws Exception;

    @Override
    public final void onResponseError(String requestUrl, Map<String, Object> params, int errCode, String errMsg) {
        // Errors are logged under the helper's tag and forwarded unchanged. With no callback set,
        // only the log remains.
        LogUtils.i(LoginRequestHelper.getTag(requestHelper), "login onResponseError code:" + errCode + ",msg:" + errMsg);
        if (callback != null) {
            callback.loadFailure(errCode, errMsg);
        }
    }

}
