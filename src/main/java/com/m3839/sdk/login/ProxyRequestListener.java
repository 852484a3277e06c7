/*
 * Final step of a login: waits for the access-token reply, hands the token from a code-100 reply
 * to the TokenCallback, then gives the owner's callback the RequestResult built earlier. A token
 * failure also delivers that result through loadSuccess, so the login succeeds without an access
 * token.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.interfaces.OnRequestListener;

public final class ProxyRequestListener implements OnRequestListener{
    public final TokenCallback tokenCallback;
    public final RequestResult result;
    public final LoginLogResponseListener owner;

    public ProxyRequestListener(LoginLogResponseListener owner, TokenCallback tokenCallback, RequestResult result) {
        this.owner = owner;
        this.tokenCallback = tokenCallback;
        this.result = result;
    }

    @Override
    public final void loadSuccess(Object data) {
        BaseBean bean = (ResponseBean) data;
        if(bean.getCode() == 100){
            LoginData loginData = (LoginData) bean.getData();
            tokenCallback.onToken(loginData.getAccessToken());
        }
        if (owner.callback != null) {
            owner.callback.loadSuccess(result);
        }
    }

    @Override
    public final void loadFailure(int code, String msg) {
        if (owner.callback != null) {
            owner.callback.loadSuccess(result);
        }
    }
}
