package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.CommonRespCodeBean;

public final class LoginDialogCallback implements WebLoginDialog.WebDialogListener {
    public final LoginManager2 manager;

    public LoginDialogCallback(LoginManager2 manager) {
        this.manager = manager;
    }

    public final void onLoginCancel() {
        // A cancel is reported as a failure carrying the login-cancel code. Nothing is sent if no
        // listener is set.
        if (manager.listener != null) {
            manager.listener.onLoginFailure(CommonRespCodeBean.errorLoginCancel());
        }
    }

    public final void onVerifyFailed(String requestUrl, int errCode, String errMsg) {
        // The page's result is handed to the login helper: a success logs in, a failure is only
        // reported and not sent to the listener.
        manager.loginHelper.a(requestUrl, errCode, errMsg);
    }
}
