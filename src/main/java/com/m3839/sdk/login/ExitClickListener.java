/*
 * Handles the exit button of the login-limit dialog. A fast double click is ignored. Otherwise the
 * manager's listener hears the exit-game failure, and then the dialog closes and the app's
 * processes end.
 */
package com.m3839.sdk.login;

import android.view.View;

import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.util.ConditionUtils;

//退出游戏的回调
public final class ExitClickListener implements View.OnClickListener {
    public final LoginManager2 manager;

    public ExitClickListener(LoginManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(View v) {
        if (ConditionUtils.isFastDoubleClick()) {
            return;
        }
        if (manager.listener != null) {
            manager.listener.onLoginFailure(CommonRespCodeBean.errorExitGame());
        }
        LoginManager2.c(manager);
    }
}
