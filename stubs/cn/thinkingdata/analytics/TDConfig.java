// Stand-in for ThinkingData's TDConfig (cn.thinkingdata.analytics, not served): holds the project's
// app id, the data server URL that events are posted to, the context and the mode. Only the members
// this app calls.
package cn.thinkingdata.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TDConfig {

    public enum ModeEnum {
        NORMAL
    }

    private static final Map<String, TDConfig> instances = new HashMap<>();

    final Context context;
    final String appId;
    final String serverUrl;
    ModeEnum mode = ModeEnum.NORMAL;

    private TDConfig(Context context, String appId, String serverUrl) {
        this.context = context != null ? context.getApplicationContext() : currentApplication();
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    /** One config per app id; a later call with the same app id returns it with the new URL. */
    public static synchronized TDConfig getInstance(Context context, String appId, String serverUrl) {
        TDConfig config = instances.get(appId);
        if (config == null || !config.serverUrl.equals(serverUrl)
                || (context != null && config.context != context.getApplicationContext())) {
            config = new TDConfig(context, appId, serverUrl);
            instances.put(appId, config);
        }
        return config;
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    /** The running application, for calls made without a context. */
    static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
