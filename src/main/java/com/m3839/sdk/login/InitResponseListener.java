/*
 * Turns the raw body of the game-init request into a result for the given callback. Code 100
 * becomes an InitData filled from the "data" object, and a missing code reads as 0, which fails.
 * Other codes and transport errors become failures with their code and message. Without a callback
 * the body is still parsed, so malformed JSON still throws, but nothing is reported.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONObject;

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
    public final void onResponseSuccess(String data) throws Exception {
        // Only code 100 carries the init data; any other code is a failure with the server's message.
        JSONObject json = new JSONObject(data);
        int code = json.optInt("code");
        if (callback == null) {
            return;
        }
        if (code == 100) {
            InitData initData = new InitData();
            initData.a(json.optJSONObject("data"));
            callback.loadSuccess(initData);
        } else {
            callback.loadFailure(code, json.optString("msg"));
        }
    }

    @Override
    public final void onResponseError(int errorCode, String message) {
        // Transport errors are logged under the model's tag and then passed on unchanged.
        LogUtils.i(LoginModel.getTag(model), "init onResponseError code:" + errorCode + ",msg:" + message);
        if (callback != null) {
            callback.loadFailure(errorCode, message);
        }
    }
}
