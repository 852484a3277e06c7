package com.m3839.sdk.common.env;

/**
 * Where the SDK's API lives. The host is the system property hykb.api.host (for example
 * "http://127.0.0.1:8080", no trailing slash), read on every call so a run can point it elsewhere.
 */
public class ApiConfig {

    public static final String HOST_PROPERTY = "hykb.api.host";
    /**
     * Never resolves, so nothing leaves the machine unless the property is set.
     */
    public static final String DEFAULT_HOST = "http://hykb-api.example";

    /**
     * The SDK API host; currentHost ends with "/".
     */
    public ApiHost apiSDK3839Host() {
        return new ApiHost(System.getProperty(HOST_PROPERTY, DEFAULT_HOST) + "/");
    }

    public static final class ApiHost {
        public final String currentHost;

        public ApiHost(String currentHost) {
            this.currentHost = currentHost;
        }
    }
}
