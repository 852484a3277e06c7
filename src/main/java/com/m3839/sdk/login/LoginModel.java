/*
 * Model that fetches the game init data. request builds the URL from the current SDK host plus
 * "game/init", sends a GET with LoginUtils' init params and common headers through HttpManager,
 * and hands the reply to an InitResponseListener that wraps this model and the caller's listener.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.HttpManager;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * 游戏初始化接口
 */
public final class LoginModel implements IBaseModel, LoginModelContract {
    public final String TAG = "LoginModel";
    public final LoginPresenter2 presenter;

    public LoginModel(LoginPresenter2 presenter) {
        this.presenter = presenter;
    }

    public static String getTag(LoginModel model) {
        return model.TAG;
    }

    @Override
    public void request(OnRequestListener listener) {
        String url = GlobalManager.getInstance().getApiConfig().apiSDK3839Host().currentHost + "game/init";
        HttpManager.getInstance().requestGet(url, LoginUtils.getInitParams(), LoginUtils.getCommonHeaders(),
                new InitResponseListener(this, listener));
    }
}
