/*
 * Runs tasks on one shared cached pool, which creates threads on demand and reuses idle ones.
 */
package com.m3839.sdk.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池，网络请求与文件读写在此执行
 */
public class ThreadPoolUtil {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
