/*
 * Immutable user identity from login, plus an accessToken that stays null until setAccessToken is
 * called.
 */
package com.m3839.sdk.login.bean;

/**
 * 快爆用户
 */
public class HykbUser {
    private final String userId;
    private final String nick;
    private final String type;
    private final String token;
    /**
     * The only mutable field: it is not final, so it can be filled after construction.
     */
    private String accessToken;

    public HykbUser(String userId, String nick, String type, String token) {
        this.userId = userId;
        this.nick = nick;
        this.type = type;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
