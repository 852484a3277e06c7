package com.m3839.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程调度
 */
public class HandlerUtils {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
