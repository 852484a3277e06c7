/*
 * Callbacks reporting that initialization succeeded, or failed with a code and message.
 */
package com.m3839.sdk.login.listener;

/**
 * 初始化监听
 */
public interface HykbV2InitListener {

    void onSucceed();

    void onFailed(int failCode, String msg);
}
