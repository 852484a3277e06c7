package com.elrodex.gwcn.manager;

import java.io.File;

public class LogManager {
    public static LogManager getInstance(){
        if (logManager != null) {
            return logManager;
        }
        // String literals are interned, so this locks one object shared by every caller in the
        // process.
        synchronized ("aaa"){
            if (logManager == null) {
                logManager = new LogManager();
            }else {
                return logManager;
            }
        }
        return logManager;
    }

    private static LogManager logManager;

    public void writLog(String log) {
    }

    public native void uploadLog(File[] file);
}
