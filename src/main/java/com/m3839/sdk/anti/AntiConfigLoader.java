package com.m3839.sdk.anti;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.StringUtils;

import org.json.JSONObject;

public final class AntiConfigLoader {

    /**
     * Name of the config file in the app's assets.
     */
    public static final String CONFIG_ASSET = "hykb_anti_config.json";

    /**
     * Loads the anti-addiction config from the app's assets; any load or parse failure reaches the
     * caller as an Exception.
     */
    public static JSONObject a() throws Exception {
        return new JSONObject(StringUtils.streamToString(
                CommonMananger.getInstance().getContext().getAssets().open(CONFIG_ASSET)));
    }
}
