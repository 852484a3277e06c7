/*
 * Init results; onSwitchUser carries a success flag and a code along with the user.
 */
package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.HykbUser;

/**
 * 初始化监听（旧接口）：初始化结果、错误与切换账号
 */
public interface HykbInitListener {

    void onInitSuccess(HykbUser user);

    void onInitError(int code, String msg);

    void onSwitchUser(boolean success, int code, HykbUser user);
}
