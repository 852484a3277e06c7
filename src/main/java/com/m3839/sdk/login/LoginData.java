/*
 * Token data with a public accessToken, an int expiresIn, and a getter for the token.
 */
package com.m3839.sdk.login;

/**
 * accessToken 接口的数据
 */
public final class LoginData {
    public String accessToken;
    public int expiresIn;

    public String getAccessToken() {
        return accessToken;
    }
}
