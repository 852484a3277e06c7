/*
 * Three callbacks: success and switch pass the user, while failure passes a code and a message.
 */
package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.HykbUser;

/**
 * 用户监听：登录成功、切换账号与登录失败
 */
public interface HykbUserListener {

    void onLoginSucceed(HykbUser user);

    void onSwitchUser(HykbUser user);

    void onLoginFailed(int failCode, String msg);
}
