package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的少量持久化设置
 */
public class PreferencesUtils {

    public static final String SP_NAME = "hykb_sdk_common";
    public static final String KEY_CRASH_FILE_PATH = "crash_file_path";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The last saved crash file that has not been reported yet; "" once it is.
     */
    public static void saveCrashFilePath(Context context, String path) {
        // commit, not apply: a crash saves this just before the process dies.
        sp(context).edit().putString(KEY_CRASH_FILE_PATH, path).commit();
    }

    public static String getCrashFilePath(Context context) {
        return sp(context).getString(KEY_CRASH_FILE_PATH, "");
    }
}
