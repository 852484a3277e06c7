/*
 * Turns the body of an access-token HTTP response into a ResponseBean for the request listener,
 * and passes HTTP errors on to it after logging them.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONObject;

public final class AccessTokenListener implements OnHttpRequestListener {

    public final OnRequestListener listener;
    public final LoginRequestHelper model;

    public AccessTokenListener(LoginRequestHelper model, ProxyRequestListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onResponseSuccess(String bodyString) throws Exception {
        // A body that is not JSON throws here, out of onResponseSuccess, and the listener is not
        // called.
        JSONObject json = new JSONObject(bodyString);
        // Stays null when the response has no "data" object, so the ResponseBean then carries a
        // null LoginData.
        LoginData loginData = null;
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            loginData = new LoginData();
            // Missing keys give "" for the token and 0 for the expiry.
            loginData.accessToken = data.optString("accessToken");
            loginData.expiresIn = data.optInt("expiresIn");
        }
        if (listener != null) {
            listener.loadSuccess(new ResponseBean(json.optInt("code"), json.optString("msg"), loginData));
        }
    }

    @Override
    public void onResponseError(int statusCode, String errorMessage) {
        LogUtils.i(LoginRequestHelper.getTag(model), "accessToken onResponseError code:" + statusCode + ",msg:" + errorMessage);
        if (listener != null) {
            listener.loadFailure(statusCode, errorMessage);
        }
    }
}
