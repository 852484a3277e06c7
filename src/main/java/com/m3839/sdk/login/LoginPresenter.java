package com.m3839.sdk.login;

import android.content.Intent;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;

/**
 * Presenter for the login view. initModel creates a LoginRequestHelper, and requestLogin casts the
 * model to LoginModel.
 */
public final class LoginPresenter extends AbstractPresenter implements LoginPresenterContract {
    public String account;

    public LoginPresenter(LoginEventHandler view) {
        super(view);
    }

    @Override
    public IBaseModel initModel() {
        return new LoginRequestHelper(this);
    }

    public void requestLogin(String account, String passWord, String channelCode, String cardId) {
        ((LoginModel) model).requestLogin(account, passWord, channelCode, cardId, new OnRequestListener() {
            @Override
            public native void loadSuccess(Object object);

            @Override
            public void loadFailure(int errCode, String msg) {
                // Failures are dropped once the view is finishing, so no callback reaches a screen
                // that is closing.
                if (((LoginEventHandler) view).isFinishing())
                    return;
                ((LoginEventHandler) view).onLoginFailure(errCode, msg);
            }
        });
    }

    public native void a(String accessToken, int openId, String channelCode);

    public native void a(int requestCode, int resultCode, Intent data);
}
