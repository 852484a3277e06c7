/*
 * Sets BaseBean's code, msg and data at construction, with data typed as LoginData.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.BaseBean;

/**
 * accessToken 接口的应答，data 为 LoginData
 */
public final class ResponseBean extends BaseBean {

    public ResponseBean(int code, String msg, LoginData data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
