/*
 * Checks and unpacks the login server's reply to one request. A refused login (code not 100) goes
 * to the callback as a successful load of a RequestResult with the code, message and any limit
 * texts. An accepted reply is first checked against this request's time, key and sign; a mismatch
 * is reported and fails with 1002. The user is then decrypted with the one-time key, and an
 * access-token request follows, whose ProxyRequestListener delivers the result whether or not a
 * token arrives.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.OnLogHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.UrlUtils;
import com.m3839.sdk.login.bean.HykbUser;

import org.json.JSONObject;

import java.util.Map;

/**
 * 登录相关接口响应监听
 */
public final class LoginLogResponseListener implements OnLogHttpRequestListener {
    public final LoginRequestHelper requestHelper;
    public final OnRequestListener callback;
    /**
     * One-time AES key of this request; it also decrypts the user returned by the server.
     */
    public final String requestKey;
    /**
     * Sign sent with the request; the reply's sign must be md5 of it plus the data and time.
     */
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
    public final void onResponseSuccess(String requestUrl, Map<String, Object> params, String data) throws Exception {
        JSONObject json = new JSONObject(data);
        final RequestResult result = new RequestResult();
        result.code = json.optInt("code");
        result.msg = json.optString("msg");
        if (result.code != 100) {
            // A refused login; a limit carries the texts of the login-limit dialog.
            JSONObject limit = json.optJSONObject("limit");
            if (limit != null) {
                result.title = limit.optString("title");
                result.content = limit.optString("content");
                result.extra = limit.optString("extra");
            }
            if (callback != null) {
                // A refusal arrives through loadSuccess, not loadFailure, with its code and texts
                // inside the result.
                callback.loadSuccess(result);
            }
            return;
        }
        // The answer must come from the server that opened this request: it echoes the request
        // time, carries md5 of the one-time key and signs its data with the request's sign.
        String encrypted = json.optString("data");
        String time = json.optString("time");
        if (!requestTime.equals(time)
                || !EncryptHelper.md5(requestKey).equals(json.optString("key"))
                || !EncryptHelper.md5(requestSign + encrypted + time).equals(json.optString("sign"))) {
            // Any single mismatch ends the login with 1002. The report carries the request URL
            // joined with the params that were sent.
            LogUtils.i(LoginRequestHelper.getTag(requestHelper), "login verify failed");
            LoginUtils.reportVerifyFailure(UrlUtils.getUrl(requestUrl, params), 1002, "登录结果校验失败");
            if (callback != null) {
                callback.loadFailure(1002, "登录结果校验失败");
            }
            return;
        }
        // The key serves as both AES key and IV, as in LoginUtils.getRequestParams.
        JSONObject user = new JSONObject(EncryptHelper.aesDecode(requestKey, requestKey, encrypted));
        result.user = new HykbUser(user.optString("userId"), user.optString("nick"),
                user.optString("type"), user.optString("token"));
        // The login stands with or without the access token; see ProxyRequestListener.
        JSONObject tokenData = new JSONObject();
        tokenData.put("userId", result.user.getUserId());
        tokenData.put("token", result.user.getToken());
        String url = GlobalManager.getInstance().getApiConfig().apiSDK3839Host().currentHost + "user/token";
        // The token request reuses this request's one-time key; the callback hears the login only
        // through ProxyRequestListener.
        LoginUtils.a(url, tokenData.toString(), requestKey, new AccessTokenListener(requestHelper,
                new ProxyRequestListener(this, new TokenCallback() {
                    @Override
                    public void onToken(String accessToken) {
                        // Runs only when the token reply has code 100; the token is stored on the
                        // presenter and on the user in this result.
                        requestHelper.presenter.token = accessToken;
                        result.user.setAccessToken(accessToken);
                    }
                }, result)));
    }

    @Override
    public final void onResponseError(String requestUrl, Map<String, Object> params, int errCode, String errMsg) {
        // Transport errors skip every check and go to the callback as failures with their own
        // code.
        LogUtils.i(LoginRequestHelper.getTag(requestHelper), "login onResponseError code:" + errCode + ",msg:" + errMsg);
        if (callback != null) {
            callback.loadFailure(errCode, errMsg);
        }
    }

}
