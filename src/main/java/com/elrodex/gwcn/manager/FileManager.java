package com.elrodex.gwcn.manager;

import com.elrodex.gwcn.MainApplication;

import java.io.File;

public class FileManager {

    /**
     * Built once at class load, so the application context must already be available then.
     */
    private static String logFilePath = MainApplication.getContext().getExternalCacheDir() + File.separator + "ETGoLog.txt";
    private static boolean isFirstWrite = true;

    public static void writeLogToFile(String str) {
    }

    public static native void writeLogToFile(String str, boolean isFirstAppend);
}
