/*
 * One callback with a success flag, a login type and the user.
 */
package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.HykbUser;

/**
 * 登录监听（旧接口）
 */
public interface HykbLoginListener {

    void onLoginFinished(boolean success, int type, HykbUser user);
}
