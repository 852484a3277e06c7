/*
 * View contract for the init screen: maintenance and network dialogs, init success and failure
 * callbacks, and a finishing check.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.ErrorBean;

/**
 * 初始化页面：由 LoginPresenter2 回调
 */
public interface LoginView {

    boolean isFinishing();

    void showMaintenanceDialog(InitData data);

    void showNetworkBadDialog(ErrorBean error);

    void onInitSuccess(InitData data);

    void onInitFailure(int code, String msg);
}
