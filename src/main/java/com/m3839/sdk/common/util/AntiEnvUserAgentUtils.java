package com.m3839.sdk.common.util;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.env.ApiConfigDev;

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

  public static final String HEADER_USER_AGENT = "User-Agent";

  /**
   * Appends the environment fragment to the User-Agent header: USER_AGENT_TEST under ApiConfigDev,
   * USER_AGENT_OT otherwise. A null map is left alone.
   */
  public static void setAntiEnvUA(Map<String, String> header) {
    if (header == null) {
      return;
    }
    String env = GlobalManager.getInstance().getApiConfig() instanceof ApiConfigDev
        ? USER_AGENT_TEST : USER_AGENT_OT;
    String userAgent = header.get(HEADER_USER_AGENT);
    header.put(HEADER_USER_AGENT, userAgent == null ? env : userAgent + " " + env);
  }
}
