/*
 * Builds the user check request. The game id and user fields go into a JSON body, and each call
 * makes a new random 16-character key, the current time and an MD5 sign over body, time and key.
 * The body and key are passed to LoginUtils.a, together with a LoginLogResponseListener that keeps
 * the key, the path, the sign and the time.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * 用户校验接口：请求数据用一次性的 key 加密，key、签名与时间留在响应监听里校验响应
 */
public final class LoginRequestHelper implements IBaseModel {
    public final String TAG = "LoginRequestHelper";
    public final LoginPresenter presenter;

    public LoginRequestHelper(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    public static String getTag(LoginRequestHelper helper) {
        return helper.TAG;
    }

    public void requestLogin(String userId, String nick, String type, String token, OnRequestListener listener) {
        JSONObject data = new JSONObject();
        try {
            data.put("gameId", CommonMananger.getInstance().getGameId());
            data.put("userId", userId);
            data.put("nick", nick);
            data.put("type", type);
            data.put("token", token);
        } catch (JSONException e) {
            // A JSON failure is reported to the listener with code -1, and the request is not
            // sent.
            listener.loadFailure(-1, e.getMessage());
            return;
        }
        // 16 位的一次性 AES key
        String requestKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String requestTime = String.valueOf(System.currentTimeMillis());
        // The sign input is the body, then the time, then the key, with no separators; changing
        // that order changes the sign.
        String requestSign = EncryptHelper.md5(data.toString() + requestTime + requestKey);
        String url = GlobalManager.getInstance().getApiConfig().apiSDK3839Host().currentHost + "user/login";
        LoginUtils.a(url, data.toString(), requestKey,
                new LoginLogResponseListener(this, listener, requestKey, "user/login", requestSign, requestTime));
    }
}
