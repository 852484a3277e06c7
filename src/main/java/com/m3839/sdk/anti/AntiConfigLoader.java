package com.m3839.sdk.anti;

import org.json.JSONObject;

public final class AntiConfigLoader {

    /**
     * Native loader; any load or parse failure reaches the caller as an Exception.
     */
    public static native JSONObject a() throws Exception;
}
