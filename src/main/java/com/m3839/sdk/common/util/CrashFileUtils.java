package com.m3839.sdk.common.util;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * @Desc 日志文件工具
 */
public class CrashFileUtils {

  public static String crashFilePath = null;
  public static final SimpleDateFormat crashTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

  public static String getCrashLogPath(Context context) {
    // Path is crashLogs/crashLogs under the external files dir. getExternalFilesDir creates the
    // outer directory but not the inner one.
    return context.getExternalFilesDir("crashLogs").getAbsolutePath() + File.separator + "crashLogs";
  }
  public static native void saveCrashInfoInFile(Context context, Throwable throwable);

  public static native void reportCrashLog(Context context);

}
