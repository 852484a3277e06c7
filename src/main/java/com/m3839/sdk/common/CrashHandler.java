package com.m3839.sdk.common;

import android.content.Context;

import com.m3839.sdk.common.util.CrashFileUtils;

/**
 * 异常捕获
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public Context context;             // 上下文
    public static CrashHandler instance;    // CrashHandler实例
    public Thread.UncaughtExceptionHandler defaultHandler;   // 系统错误处理器


    /**
     * Registers the handler once, in front of the current default handler, and sends a crash saved
     * by an earlier run. Called when the SDK first gets its context.
     */
    public static synchronized void init(Context context) {
        if (instance != null) {
            return;
        }
        instance = new CrashHandler();
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        instance.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(instance);
        CrashFileUtils.reportCrashLog(instance.context);
    }

    /**
     * Saves the crash to a file, then hands it to the previous default handler.
     */
    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        try {
            CrashFileUtils.saveCrashInfoInFile(context, ex);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // No handler to chain to: print it as the runtime would have.
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            ex.printStackTrace();
        }
    }
}
