package com.m3839.sdk.common;

import com.m3839.sdk.common.env.ApiConfig;
import com.m3839.sdk.common.util.AntiEnvUserAgentUtils;

import java.util.Map;

/**
 * Process-wide settings: the API config every SDK URL is built from, and the common API headers.
 */
public final class GlobalManager {

    private static final GlobalManager instance = new GlobalManager();

    /**
     * The production config unless replaced with an ApiConfigDev.
     */
    public ApiConfig apiConfig = new ApiConfig();

    public static GlobalManager getInstance() {
        return instance;
    }

    public ApiConfig getApiConfig() {
        return apiConfig;
    }

    /**
     * Adds the headers every SDK API request carries (the environment UA).
     */
    public void handlerApiHeader(Map<String, String> header) {
        AntiEnvUserAgentUtils.setAntiEnvUA(header);
    }
}
