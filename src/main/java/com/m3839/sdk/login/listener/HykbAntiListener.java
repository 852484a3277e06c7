/*
 * A single callback that receives an anti-addiction code and message.
 */
package com.m3839.sdk.login.listener;

/**
 * 防沉迷监听
 */
public interface HykbAntiListener {

    void onAnti(int code, String msg);
}
