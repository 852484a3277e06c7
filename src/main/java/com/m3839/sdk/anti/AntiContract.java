package com.m3839.sdk.anti;

/**
 * The presenter side of the anti-addiction check, as AntiManager calls it.
 */
public interface AntiContract {

    void loadAnti(String gameId, long appTime, int ptid);

    void resetToken();
}
