// Stand-in for ThinkingData's TDAnalytics (cn.thinkingdata.analytics, not served): each event and
// each user-property set becomes one JSON record (#type, #event_name, #time, #account_id,
// #distinct_id, #app_id, properties) posted to the configured server URL on a background thread.
// getDeviceId is a random id kept in the install's preferences, available before init. Only the
// members this app calls.
package cn.thinkingdata.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class TDAnalytics {

    private static final String TAG = "TDAnalytics";
    private static final String PREFS = "cn.thinkingdata.analytics";

    // enableAutoTrack flags (ThinkingData's AutoTrackEventType values)
    private static final int APP_START = 1;
    private static final int APP_END = 1 << 1;
    private static final int APP_CRASH = 1 << 4;
    private static final int APP_INSTALL = 1 << 5;

    private static final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TDAnalytics-sender");
        t.setDaemon(true);
        return t;
    });

    private static TDConfig config;
    private static String accountId;
    private static int startedActivities;
    private static int autoTrackTypes;
    private static Application trackedApp;

    public static synchronized void init(TDConfig tdConfig) {
        config = tdConfig;
        accountId = prefs(tdConfig.context).getString("account_id", null);
    }

    /** Install (once per install), start / end (app comes to / leaves the foreground) and crash. */
    public static synchronized void enableAutoTrack(int types) {
        if (config == null) return;
        Context context = config.context;
        SharedPreferences prefs = prefs(context);
        if ((types & APP_INSTALL) != 0 && !prefs.getBoolean("installed", false)) {
            prefs.edit().putBoolean("installed", true).apply();
            track("ta_app_install", new JSONObject());
        }
        // init runs from the game, so the app is in the foreground now.
        startedActivities = 1;
        autoTrackTypes = types;
        if ((types & APP_START) != 0) track("ta_app_start", new JSONObject());
        Application app = (Application) context.getApplicationContext();
        if (app == trackedApp) return;
        trackedApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0 && (autoTrackTypes & APP_START) != 0) track("ta_app_start", new JSONObject());
            }
            @Override public void onActivityStopped(Activity activity) {
                if (--startedActivities == 0 && (autoTrackTypes & APP_END) != 0) track("ta_app_end", new JSONObject());
            }
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if ((autoTrackTypes & APP_CRASH) != 0) {
                try {
                    JSONObject props = new JSONObject().put("#app_crashed_reason", Log.getStackTraceString(e));
                    Future<?> sent = send("track", "ta_app_crash", props);
                    if (sent != null) sent.get(3, TimeUnit.SECONDS);
                } catch (Exception ignored) {
                }
            }
            if (previous != null) previous.uncaughtException(thread, e);
        });
    }

    public static void track(String eventName, JSONObject properties) {
        send("track", eventName, properties);
    }

    public static void userSet(JSONObject properties) {
        send("user_set", null, properties);
    }

    /** Sets the account id sent with every later record; kept across runs. */
    public static synchronized void login(String accountId) {
        TDAnalytics.accountId = accountId;
        if (config != null) prefs(config.context).edit().putString("account_id", accountId).apply();
    }

    /** A random id made on first use and kept for the install. Works before init. */
    public static synchronized String getDeviceId() {
        Context context = config != null ? config.context : TDConfig.currentApplication();
        if (context == null) return null;
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /**
     * This stub posts each record at once as its own request, and a failed post is only logged, so
     * that record is lost; ThinkingData's SDK instead keeps events in a local store and uploads
     * them in batches, sending unsent ones again later.
     */
    private static synchronized Future<?> send(String type, String eventName, JSONObject properties) {
        if (config == null) {
            Log.w(TAG, "not initialised, dropped " + type + " " + eventName);
            return null;
        }
        final String url = config.serverUrl;
        final String body;
        try {
            JSONObject record = new JSONObject();
            record.put("#type", type);
            if (eventName != null) record.put("#event_name", eventName);
            record.put("#time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
            record.put("#account_id", accountId);
            record.put("#distinct_id", getDeviceId());
            record.put("#app_id", config.appId);
            record.put("properties", properties != null ? new JSONObject(properties.toString()) : new JSONObject());
            body = record.toString();
        } catch (JSONException e) {
            Log.w(TAG, "bad record, dropped", e);
            return null;
        }
        return sender.submit(() -> post(url, body));
    }

    private static void post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) in.close();
            if (code >= 400) Log.w(TAG, "server answered " + code + " for " + body);
        } catch (Exception e) {
            Log.w(TAG, "send failed: " + e + " for " + body);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
