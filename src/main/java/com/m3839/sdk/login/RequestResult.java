/*
 * Mutable holder with public fields and no logic; fields that are not filled stay null or 0.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.login.bean.HykbUser;

/**
 * 登录接口的结果：成功时带回用户，受限时带回限制弹窗的文案
 */
public final class RequestResult {
    public int code;
    public String msg;
    public HykbUser user;
    public String title;
    public String content;
    public String extra;
}
