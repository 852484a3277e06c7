package com.m3839.sdk.anti;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.HttpManager;
import com.m3839.sdk.common.helper.LogReportHelper;
import com.m3839.sdk.common.util.SharedDataUtil;

import java.util.HashMap;

/**
 * Sends check requests and reports the failed ones.
 */
public final class AntiReporter {

    /**
     * Path of the check endpoint under the SDK API host.
     */
    public static final String CHECK_PATH = "anti/check";

    // Reports a failed check request.
    public static void a(String apiUrl, int count, String message) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(LogReportHelper.REQUEST_URL, apiUrl);
        params.put(LogReportHelper.ERROR_CODE, count);
        params.put(LogReportHelper.ERROR_MSG, message);
        params.put(LogReportHelper.ACTION, "防沉迷检测");
        params.put(LogReportHelper.BIZ_TYPE, "anti");
        params.put(LogReportHelper.SDK_VERSION, "1.2.4.0");
        // No listener: the outcome of the report is not observed.
        LogReportHelper.reportLog(params, headers(), null);
    }

    /**
     * Sends one check for the logged-in user: game id, the session token (null starts a new
     * session), ptid and the play time in heartbeat ticks. The answer reaches callback only.
     */
    public static void a(String tag, String title, int level, long interval, CheckCallback callback) {
        String url = GlobalManager.getInstance().getApiConfig().apiSDK3839Host().currentHost + CHECK_PATH;
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", tag);
        params.put("uid", SharedDataUtil.getUserId());
        if (title != null) params.put("token", title);
        params.put("ptid", level);
        params.put("appTime", interval);
        HttpManager.getInstance().requestPost(url, params, headers(),
                new ForwardingRequestListener(new AntiRequestListener(url, params, callback)));
    }

    private static HashMap<String, String> headers() {
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        headMap.put("sdkVersion", "1.2.4.0");
        GlobalManager.getInstance().handlerApiHeader(headMap);
        return headMap;
    }
}
