package com.m3839.sdk.anti;

import com.m3839.sdk.common.CommonMananger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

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
        InputStream in = CommonMananger.getInstance().getContext().getAssets().open(CONFIG_ASSET);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            in.close();
        }
    }
}
