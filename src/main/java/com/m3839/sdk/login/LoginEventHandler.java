/*
 * View contract for the login screen: a finishing check, a failure callback, and three dialogs for
 * network errors, login limits and plain limits.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.ErrorBean;

/**
 * 登录页面：由 LoginPresenter 回调；a() 为登录成功
 */
public interface LoginEventHandler {

    boolean isFinishing();

    void a();

    void onLoginFailure(int code, String msg);

    void showNetworkBadDialog(ErrorBean errorBean);

    void showLoginLimitDialog(String title, String content, String extra);

    void showLimitDialog(String title, String cancel, String confirm);
}
