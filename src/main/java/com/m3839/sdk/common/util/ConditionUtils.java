package com.m3839.sdk.common.util;

/**
 * 防止快速重复操作
 */
public class ConditionUtils {

    private static final long MIN_INTERVAL = 500;
    private static long lastTime;

    /**
     * True when called again within 500 ms of the last call that passed.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastTime < MIN_INTERVAL) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
