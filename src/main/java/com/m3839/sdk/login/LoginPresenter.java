package com.m3839.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;
import com.m3839.sdk.login.bean.HykbUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the login view. initModel creates a LoginRequestHelper, and requestLogin casts the
 * model to it.
 */
public final class LoginPresenter extends AbstractPresenter implements LoginPresenterContract {
    public String account;
    public String token;
    public HykbUser user;

    public LoginPresenter(LoginEventHandler view) {
        super(view);
    }

    @Override
    public IBaseModel initModel() {
        return new LoginRequestHelper(this);
    }

    public void requestLogin(String account, String passWord, String channelCode, String cardId) {
        ((LoginRequestHelper) model).requestLogin(account, passWord, channelCode, cardId, new OnRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                if (((LoginEventHandler) view).isFinishing())
                    return;
                RequestResult result = (RequestResult) object;
                if (result.code == 100) {
                    user = result.user;
                    ((LoginEventHandler) view).a();
                } else if (!TextUtils.isEmpty(result.title)) {
                    ((LoginEventHandler) view).showLoginLimitDialog(result.title, result.content, result.extra);
                } else {
                    ((LoginEventHandler) view).onLoginFailure(result.code, result.msg);
                }
            }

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

    /**
     * The web login page's result: code 100 carries the user as JSON in message and logs in with it;
     * any other code is only reported.
     */
    public void a(String requestUrl, int code, String message) {
        if (code != 100) {
            LoginUtils.reportVerifyFailure(requestUrl, code, message);
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            requestLogin(json.optString("userId"), json.optString("nick"), json.optString("type"), json.optString("token"));
        } catch (JSONException e) {
            LoginUtils.reportVerifyFailure(requestUrl, code, message);
            ((LoginEventHandler) view).onLoginFailure(code, e.getMessage());
        }
    }

    /**
     * The HYKB app's login result (request 1001): RESULT_OK carries the user in the extras; anything
     * else is an authorisation failure, reported, and reaches the listener as a cancelled login.
     */
    public void a(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            requestLogin(data.getStringExtra("userId"), data.getStringExtra("nick"),
                    data.getStringExtra("type"), data.getStringExtra("token"));
            return;
        }
        LoginUtils.reportAuthFailure(resultCode, data == null ? "" : data.getStringExtra("msg"));
        CommonRespCodeBean cancel = CommonRespCodeBean.errorLoginCancel();
        ((LoginEventHandler) view).onLoginFailure(cancel.getCode(), cancel.getMsg());
    }
}
