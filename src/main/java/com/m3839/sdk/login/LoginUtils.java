package com.m3839.sdk.login;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.helper.LogReportHelper;
import com.m3839.sdk.common.util.VerifyUtils;

import java.util.HashMap;

public final class LoginUtils {

    public static native void a(String requestUrl,
                                String requestData,
                                String requestKey,
                                AccessTokenListener resultListener);

    public static native void a(String requestUrl,
                                String requestData,
                                String requestKey,
                                LoginLogResponseListener responseListener);

    /**
     * Header map shared by both failure reports below.
     */
    public static HashMap getCommonHeaders() {
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        headMap.put("sdkVersion", "1.2.4.0");
        // The global manager receives the map last, after the package name and SDK version entries
        // are already in place.
        GlobalManager.getInstance().handlerApiHeader(headMap);
        return headMap;
    }

    public static HashMap getInitParams() {
        String gameId = CommonMananger.getInstance().getGameId();
        // One clock read feeds both the signed string and the time parameter, so the two always
        // carry the same value.
        long time = System.currentTimeMillis();
        String sign = VerifyUtils.getVerifySign(gameId, "0", "game/init", String.valueOf(time), "YOUR_INIT_SIGN_KEY");
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("time", time);
        params.put("sign", sign);
        return params;
    }

    public static void reportAuthFailure(int errCode, String errMsg) {
        HashMap<String, Object> params = new HashMap<>();
        // This report is not tied to a request, so its URL field is left empty.
        params.put("requestUrl", "");
        params.put("errorCode", errCode);
        params.put("errorMsg", errMsg);
        params.put("action", "快爆app授权失败");
        params.put("bizType", "login");
        // The same version literal appears in the headers and in both reports. Change all of them
        // together.
        params.put("sdkVersion", "1.2.4.0");
        // No listener is passed, so the outcome of sending the report is never observed.
        LogReportHelper.reportLog(params, getCommonHeaders(), null);
    }

    public static void reportVerifyFailure(String requestUrl, int errCode, String errMsg) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("requestUrl", requestUrl);
        params.put("errorCode", errCode);
        params.put("errorMsg", errMsg);
        params.put("action", "用户校验");
        params.put("bizType", "login");
        params.put("sdkVersion", "1.2.4.0");
        LogReportHelper.reportLog(params, getCommonHeaders(), null);
    }
}
