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
            manager.listener.onFailure(CommonRespCodeBean.errorLoginCancel());
        }
    }

    public final void onVerifyFailed(String requestUrl, int errCode, String errMsg) {
        // Verification failures are handed to the login helper and are not sent to the listener.
        manager.loginHelper.reportVerifyFailure(requestUrl, errCode, errMsg);
    }
}
