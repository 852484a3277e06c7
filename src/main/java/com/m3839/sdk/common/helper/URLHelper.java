package com.m3839.sdk.common.helper;

import com.m3839.sdk.common.GlobalManager;

/**
 * SDK 页面地址，均基于 GlobalManager 的 API 主机
 */
public class URLHelper {

    private static final URLHelper helper = new URLHelper();

    public static URLHelper getHelper() {
        return helper;
    }

    public String getHost() {
        return GlobalManager.getInstance().getApiConfig().apiSDK3839Host().currentHost;
    }

    /**
     * The HYKB app's download page.
     */
    public String downloadHykbApp() {
        return getHost() + "page/download";
    }
}
