package com.m3839.sdk.common;

import android.content.Context;

/**
 * 异常捕获
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public Context context;             // 上下文
    public static CrashHandler instance;    // CrashHandler实例
    public Thread.UncaughtExceptionHandler defaultHandler;   // 系统错误处理器


    /**
     * Handling runs in native code. These fields are its only state visible from Java.
     */
    @Override
    public final native void uncaughtException(Thread thread, Throwable ex);
}
