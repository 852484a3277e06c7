package com.m3839.sdk.common.util;

import java.util.Map;

/**
 * <p/>
 * 数据上报环境UA
 * </p>
 *
 */
public class AntiEnvUserAgentUtils {
  /**
   * Environment UA fragments; both end with a semicolon.
   */
  public static final String USER_AGENT_TEST = "Environment:lct;";
  public static final String USER_AGENT_OT = "Environment:ott;";

  public static native void setAntiEnvUA(Map<String, String> header);
}
