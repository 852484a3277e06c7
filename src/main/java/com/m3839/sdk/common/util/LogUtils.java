package com.m3839.sdk.common.util;

import android.content.Context;
import android.util.Log;

import com.m3839.sdk.common.CommonMananger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志语句工具类
 */
public class LogUtils {

  /**
   * 设置日志开关
   */
  public static boolean logEnabled = true;

  /**
   * 设置调试开关
   */
  public static boolean debugEnabled;

  /**
   * 记录INFO日志，调试模式下同时输出到Logcat
   */
  public static void i(String TAG, String msg) {
    // Always handed to the file logger. Logcat output happens only in debug mode, under a "Hykb_"
    // tag prefix.
    a("INFO", TAG, msg);
    if (debugEnabled) {
      Log.i("Hykb_" + TAG, msg);
    }
  }

  /**
   * 记录ERROR日志，调试模式下同时输出到Logcat
   */
  public static void e(String TAG, String msg) {
    a("ERROR", TAG, msg);
    if (debugEnabled) {
      Log.e("Hykb_" + TAG, msg);
    }
  }

  public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
  public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
  public static String currentLogFileName;
  public static String currentDate;

  /**
   * 记录日志到文件中
   */
  public static native void a(String level, String TAG, String msg);

  public static void setDebug(boolean isDebug) {
    debugEnabled = isDebug;
  }

  public static void setLog(boolean isLog) {
    logEnabled = isLog;
  }

  public static native void exportLog(File logDir, String fileName);

  public static String getLogFileName(Context context, Date logTime) {
    String date = dateFormat.format(logTime);
    // The name is cached per day as package + "_anti_" + yyyyMMdd + ".txt". It is rebuilt only
    // when the formatted date differs from the last one.
    if (!date.equals(currentDate)) {
      currentDate = date;
      currentLogFileName = context.getPackageName() + "_anti_" + currentDate + ".txt";
    }
    return currentLogFileName;
  }

  public static File getLogDir(Context context) {
    // A null context or unavailable external storage gives null.
    if (context == null) {
      return null;
    }
    File dir = context.getExternalFilesDir("logs");
    if (dir == null) {
      return null;
    }
    if (!dir.exists()) {
        dir.mkdirs();
    }
    return dir;
  }

  public static void exportLog(Date logTime) {
    // With logging off, nothing is exported.
    if (!logEnabled) return;
    File logDir = getLogDir(CommonMananger.getInstance().getContext());
    // logDir may be null and is passed on as is.
    String fileName = getLogFileName(CommonMananger.getInstance().getContext(), logTime);
    exportLog(logDir, fileName);
  }
  /**
   * 清除过期日志内容
   */
  public static void clearExpired() {
    // With logging off, expired logs are not cleared either.
    if (!logEnabled) return;
    // Runs on the thread pool so the caller is not blocked.
    ThreadPoolUtil.execute(new Runnable() {
      @Override
      public native void run();
    });
  }

  public static native void clearLogText(Date logTime);

  public static native String getLogText(Date logTime);

}
