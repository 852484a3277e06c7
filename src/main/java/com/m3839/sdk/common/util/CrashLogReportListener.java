/*
 * Handles the crash log upload result. Success clears the saved crash file path, so the next
 * reportCrashLog has nothing to send. An error only prints the code and message, and keeps the
 * path so a later call sends the file again.
 */
package com.m3839.sdk.common.util;

import android.content.Context;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;

class CrashLogReportListener implements OnHttpRequestListener {
  public final Context context;

  public CrashLogReportListener(Context context) {
    this.context = context;
  }

  @Override
  public void onResponseError(int responseCode, String msg) {
    System.out.println("jdoe reportCrashLog code = " + responseCode + ", message = " + msg);
  }

  @Override
  public void onResponseSuccess(String jsonString) throws Exception {
    System.out.println("jdoe reportCrashLog onResult");
    PreferencesUtils.saveCrashFilePath(context, "");
  }
}
