package com.m3839.sdk.user.listener;

/**
 * What the user status check reports.
 */
public interface UserListener {

    void onUserStatusError();

    void onGameExit();
}
