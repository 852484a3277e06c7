package com.m3839.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.NoopHttpManager;
import com.m3839.sdk.common.PostListenerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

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
  /**
   * Writes the crash (time, app, device and stack trace) to crash_yyyyMMddHHmmss.txt in the crash
   * log directory and remembers it for reportCrashLog. Runs while the process is dying, so the
   * path is stored synchronously.
   */
  public static void saveCrashInfoInFile(Context context, Throwable throwable) {
    if (context == null || throwable == null) {
      return;
    }
    File dir = new File(getCrashLogPath(context));
    if (!dir.exists()) {
      dir.mkdirs();
    }
    Date now = new Date();
    File file = new File(dir, "crash_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(now) + ".txt");
    StringWriter stack = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stack);
    throwable.printStackTrace(printWriter);
    printWriter.close();
    String info = "time: " + crashTimeFormat.format(now) + "\n"
        + "package: " + context.getPackageName() + "\n"
        + "device: " + AppUtils.getDevice() + "\n"
        + "osVersion: " + AppUtils.getOsVersion() + "\n\n"
        + stack;
    try {
      FileOutputStream out = new FileOutputStream(file);
      out.write(info.getBytes("UTF-8"));
      out.close();
      crashFilePath = file.getAbsolutePath();
      PreferencesUtils.saveCrashFilePath(context, crashFilePath);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Uploads the saved crash file (if any) to the SDK's crash log endpoint. Success clears the
   * stored path (CrashLogReportListener), so each crash is sent once; a missing file is forgotten.
   */
  public static void reportCrashLog(Context context) {
    String path = PreferencesUtils.getCrashFilePath(context);
    if (TextUtils.isEmpty(path)) {
      return;
    }
    File file = new File(path);
    if (!file.isFile()) {
      PreferencesUtils.saveCrashFilePath(context, "");
      return;
    }
    Map<String, Object> params = new LinkedHashMap<>();
    params.put("bizType", "crash");
    params.put("packageName", context.getPackageName());
    params.put("gameId", CommonMananger.getInstance().getGameId());
    params.put("device", AppUtils.getDevice());
    params.put("osVersion", AppUtils.getOsVersion());
    params.put("file", file);
    Map<String, String> headers = new HashMap<>();
    GlobalManager.getInstance().handlerApiHeader(headers);
    String url = GlobalManager.getInstance().getApiConfig().apiSDK3839Host().currentHost + CRASH_LOG_PATH;
    new NoopHttpManager().requestBasePost(url, params, headers,
        new PostListenerAdapter(new CrashLogReportListener(context)));
  }

  /**
   * Same endpoint as LogReportHelper's reports; bizType "crash" and the file part tell it apart.
   */
  public static final String CRASH_LOG_PATH = "sdkLog/";

}
