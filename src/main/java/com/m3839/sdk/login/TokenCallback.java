package com.m3839.sdk.login;

/**
 * 拿到 accessToken 时回调
 */
public interface TokenCallback {

    void onToken(String accessToken);
}
