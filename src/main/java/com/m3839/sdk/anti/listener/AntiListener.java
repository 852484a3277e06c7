package com.m3839.sdk.anti.listener;

/**
 * What the anti-addiction check reports to its starter (HykbLogin).
 */
public interface AntiListener {

    void onAntiCloseDialogListener();

    void onAntiExitGameListener();

    void onAntiSwitchLoginListener();
}
