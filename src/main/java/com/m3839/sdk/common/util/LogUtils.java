/*
 * File-backed logging. i and e append each line to a per-day file in the app's external "logs"
 * directory, and also echo it to Logcat when debugEnabled is set. The day's file name is cached in
 * currentDate and currentLogFileName and rebuilt when the formatted date changes. The synchronized
 * methods share the class lock, so writing, reading and deleting a day's file do not interleave.
 * Other helpers export a day's file, and clearExpired deletes files older than KEEP_DAYS on a pool
 * thread. Nothing is written until CommonMananger has a context.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.m3839.sdk.common.CommonMananger;

import java.io.File;
import java.io.FileOutputStream;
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
    a("INFO", TAG, msg);
    if (debugEnabled) {
      // Logcat tags get a "Hykb_" prefix, while file lines use the bare TAG.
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

  /**
   * SimpleDateFormat keeps mutable state, which is why clearExpired formats its cutoff under the
   * LogUtils.class lock.
   */
  public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
  public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
  /**
   * A cache of the file name for currentDate. Both are replaced together in getLogFileName.
   */
  public static String currentLogFileName;
  public static String currentDate;

  /**
   * 记录日志到文件中
   */
  public static synchronized void a(String level, String TAG, String msg) {
    // Appends "HH:mm:ss LEVEL/TAG: msg" to the day's file. Nothing is written with logging off or
    // before the SDK has a context; a write failure is dropped.
    if (!logEnabled) return;
    Context context = CommonMananger.getInstance().getContext();
    File logDir = getLogDir(context);
    if (logDir == null) return;
    Date now = new Date();
    File file = new File(logDir, getLogFileName(context, now));
    try {
      // Append mode adds to the day's file. The stream is opened and closed for every line.
      FileOutputStream out = new FileOutputStream(file, true);
      out.write((timeFormat.format(now) + " " + level + "/" + TAG + ": " + msg + "\n").getBytes("UTF-8"));
      out.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Log files are kept for this many days, today included.
   */
  public static final int KEEP_DAYS = 7;

  public static void setDebug(boolean isDebug) {
    debugEnabled = isDebug;
  }

  public static void setLog(boolean isLog) {
    logEnabled = isLog;
  }

  /**
   * Copies logDir/fileName to the public Download folder under the same name. Nothing happens when
   * the directory is null or the file does not exist.
   */
  public static void exportLog(File logDir, String fileName) {
    if (logDir == null) return;
    File logFile = new File(logDir, fileName);
    if (!logFile.exists()) return;
    // The target is the shared Download folder. copyfile replaces any file of the same name there,
    // and its result is only logged.
    File exportDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    boolean copied = FileUtils.copyfile(logFile, new File(exportDir, fileName));
    Log.i("Hykb_LogUtils", "exportLog " + fileName + " " + copied);
  }

  public static String getLogFileName(Context context, Date logTime) {
    // context is read only when the formatted day changes. Later calls on the same day reuse the
    // cached "<package>_anti_<yyyyMMdd>.txt" name, even when given a different context.
    String date = dateFormat.format(logTime);
    if (!date.equals(currentDate)) {
      currentDate = date;
      currentLogFileName = context.getPackageName() + "_anti_" + currentDate + ".txt";
    }
    return currentLogFileName;
  }

  public static File getLogDir(Context context) {
    if (context == null) {
      return null;
    }
    // null when external storage is unavailable, so callers skip the file work.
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
    // While logging is off nothing is exported, even if older files exist.
    if (!logEnabled) return;
    File logDir = getLogDir(CommonMananger.getInstance().getContext());
    String fileName = getLogFileName(CommonMananger.getInstance().getContext(), logTime);
    exportLog(logDir, fileName);
  }
  /**
   * 清除过期日志内容
   */
  public static void clearExpired() {
    if (!logEnabled) return;
    ThreadPoolUtil.execute(new Runnable() {
      @Override
      public void run() {
        // Files are dated by their name (..._anti_yyyyMMdd.txt); days before the kept window go.
        File logDir = getLogDir(CommonMananger.getInstance().getContext());
        if (logDir == null) return;
        File[] files = logDir.listFiles();
        if (files == null) return;
        String oldest;
        synchronized (LogUtils.class) {
          // With KEEP_DAYS at 7 the cutoff is six days back: files dated today and the six days
          // before stay, and older ones go. yyyyMMdd strings sort in date order, so compareTo is
          // enough.
          oldest = dateFormat.format(new Date(System.currentTimeMillis() - (KEEP_DAYS - 1) * 24L * 3600 * 1000));
        }
        for (File file : files) {
          String name = file.getName();
          int at = name.lastIndexOf("_anti_");
          // Files that do not follow the naming pattern are left alone. The length check also
          // skips names whose date part is not 8 characters.
          if (at < 0 || !name.endsWith(".txt")) continue;
          String date = name.substring(at + "_anti_".length(), name.length() - ".txt".length());
          if (date.length() == 8 && date.compareTo(oldest) < 0) {
            file.delete();
          }
        }
      }
    });
  }

  /**
   * Deletes the log file of logTime's day.
   */
  public static synchronized void clearLogText(Date logTime) {
    Context context = CommonMananger.getInstance().getContext();
    File logDir = getLogDir(context);
    if (logDir == null) return;
    // Only that one day's file is removed, and the result of delete is ignored.
    new File(logDir, getLogFileName(context, logTime)).delete();
  }

  /**
   * The log text of logTime's day; "" when there is none.
   */
  public static synchronized String getLogText(Date logTime) {
    Context context = CommonMananger.getInstance().getContext();
    File logDir = getLogDir(context);
    if (logDir == null) return "";
    File file = new File(logDir, getLogFileName(context, logTime));
    if (!file.exists()) return "";
    // A read failure gives null bytes, and so returns "".
    byte[] data = FileUtils.getBytesByFile(file.getAbsolutePath());
    try {
      return data == null ? "" : new String(data, "UTF-8");
    } catch (java.io.UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }
  }

}
