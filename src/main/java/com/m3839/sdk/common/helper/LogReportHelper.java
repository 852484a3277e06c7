/*
 * Sends debug log reports to the SDK log endpoint, throttled per action. A shared concurrent map
 * records when each action was last sent, and a repeat within three seconds is dropped. The URL is
 * fixed once, in the static initializer, from the API config current when the class loads.
 * GlobalManager must therefore be configured before first use.
 */
package com.m3839.sdk.common.helper;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.HttpManager;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogReportHelper {

  /**
   * debug log report
   */
  public static final String ACTION = "action";
  public static final String BIZ_TYPE = "bizType";
  public static final String DEVICE = "device";
  public static final String SDK_VERSION = "sdkVersion";
  public static final String OS_VERSION = "osVersion";
  public static final String ERROR_CODE = "errorCode";
  public static final String ERROR_MSG = "errorMsg";
  public static final String REQUEST_URL = "requestUrl";
  /**
   * 3000 ms. For example, after an action is sent at t=10000, a repeat at t=12999 is dropped and
   * one at t=13000 goes out.
   */
  private static final long COOLING_TIME = 3 * 1000; // 冷却时间
  private static final String SDK_LOG_PATH = "sdkLog/";
  private static final Map<String, Long> lastTimeMap = new ConcurrentHashMap<>();
  private static final String SDK_LOG_URL;

  static {
    SDK_LOG_URL = GlobalManager.getInstance().getApiConfig().apiSDK3839Host().currentHost + SDK_LOG_PATH;
  }

  /**
   * Posts the report (form body, plus device and osVersion) to the log endpoint. A report whose
   * action was already sent less than COOLING_TIME ago is dropped, and its listener is not called.
   */
  public static void reportLog(Map<String, Object> param, Map<String, String> header,
      OnHttpRequestListener listener) {
    // String.valueOf turns a missing action into "null", so all reports without an action share
    // one cooldown.
    String action = String.valueOf(param.get(ACTION));
    long now = System.currentTimeMillis();
    Long lastTime = lastTimeMap.get(action);
    if (lastTime != null && now - lastTime < COOLING_TIME) {
      LogUtils.i("LogReportHelper", "reportLog cooling, action:" + action);
      return;
    }
    // The time is recorded before the request is made, so a send that fails still starts the
    // cooldown.
    lastTimeMap.put(action, now);
    // Values the caller supplied for device and osVersion are kept. param is changed in place, so
    // it must be a mutable map.
    if (!param.containsKey(DEVICE)) {
      param.put(DEVICE, AppUtils.getDevice());
    }
    if (!param.containsKey(OS_VERSION)) {
      param.put(OS_VERSION, AppUtils.getOsVersion());
    }
    HttpManager.getInstance().requestPost(SDK_LOG_URL, param, header, listener);
  }
}
