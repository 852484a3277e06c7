/*
 * Two-method login callback; the failure path carries a CommonRespCodeBean rather than a separate
 * code and message.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.CommonRespCodeBean;

/**
 * 登录结果回调：a 为成功（登录类型与提示），onLoginFailure 为失败或取消
 */
public interface LoginCallback {

    void a(int type, String msg);

    void onLoginFailure(CommonRespCodeBean respCode);
}
