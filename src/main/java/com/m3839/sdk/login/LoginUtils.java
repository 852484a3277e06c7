/*
 * Builds and sends the SDK's encrypted login requests and its log reports. Each request's data is
 * AES-encrypted with a one-time key, and the key travels RSA-encrypted beside a time and an md5
 * sign. The token request makes its own time and sign. The login request reuses the time and sign
 * stored on its LoginLogResponseListener, so the reply can be checked against them. Every request
 * and report carries the common headers with the package name and SDK version, plus whatever
 * GlobalManager adds.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.HttpManager;
import com.m3839.sdk.common.helper.LogReportHelper;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.VerifyUtils;

import java.util.HashMap;

public final class LoginUtils {

    /**
     * RSA private key (PKCS#8, Base64) that encrypts each request's one-time AES key for the server.
     */
    private static final String REQUEST_KEY_RSA = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgLJClMQDXm6vdhXg+bMGN/s+Z5cOqxEUInfkRnnAuf5L4iY0oYJeWwu7ZKL6MmI8s6KBu5nJmQZpnvLag8IpTFVWG9K+rJqlvJhJ6HfpTg4qFESUwWF2/zaJD+oo60PSpDOModbN0dESpVCs4s6ulPdP9rNJsTeKeeDN3jlDnCJt3FOVQGqJpBKQUTSbAElySgLs/uF67aoG3unbpi1vC8e0MEZzySv0bllT1zXz75ksonqCSWGbKUcLnoDNbv1iW23UzfDw44ZJCOD2rMrSj6/T6a81pyn/k5kVz0ZqKyIpnaD8/AU0eLF6By2BMglg7B5wzv4+OYhnMTZSbwhJ4ZVKKXCXsYv1ajAWYjryQUOSMGvQTtFA4Zxc+2/zxul/5kVBYnSq0BP6Pu6qKAXKUj2eKjnlDTJXwBgCNMG/PDLt4otWf33Wszjj2u1VrHq4doMAAGS5itsNcva1rbkKPkbJ9Ss6o30k9r4hnI410lOkC7X8uZI/0n4zABc9aLxE+VbsG281KoiSt5RZCRMaxsmmS15QiVWb0s3QU5AiG8dmcHTOEC01AScAMC4iKOLo07vcKeDMAI+7LOUqu/FvRA4UTEgp5rXqnxPTzeVDL2URx3DSzSsFGQCWn/hGZKakh74ugZABNB3PmQ8ed3I0F8rv05QJLC/CDO7f8avJ1h06D4h35hsTLMm4Y8kFKvkq3Jg/z35mq3S6wQ/P+6dQUZ24KKJkXkaYNA4di5cBrc26XkuFgZSH+Z53ChC+iFmj0szYrnHUPlEPYtkvw+KwLVXm4y+aRndRurY";

    /**
     * Token request: the time and sign are made here and are not passed to resultListener.
     */
    public static void a(String requestUrl,
                                String requestData,
                                String requestKey,
                                AccessTokenListener resultListener) {
        String requestTime = String.valueOf(System.currentTimeMillis());
        // For data D, time 1000 and key K, the sign is md5("D1000K"), the three joined without
        // separators.
        String requestSign = EncryptHelper.md5(requestData + requestTime + requestKey);
        HttpManager.getInstance().requestPost(requestUrl,
                getRequestParams(requestData, requestKey, requestSign, requestTime), getCommonHeaders(), resultListener);
    }

    public static void a(final String requestUrl,
                                String requestData,
                                String requestKey,
                                final LoginLogResponseListener responseListener) {
        // The time and sign were made with the listener, which checks the response against them.
        final HashMap<String, Object> params = getRequestParams(requestData, requestKey,
                responseListener.requestSign, responseListener.requestTime);
        // The anonymous listener adds the URL and the params that were sent, which the response
        // listener needs for its failure report.
        HttpManager.getInstance().requestPost(requestUrl, params, getCommonHeaders(), new OnHttpRequestListener() {
            @Override
            public void onResponseSuccess(String bodyString) throws Exception {
                responseListener.onResponseSuccess(requestUrl, params, bodyString);
            }

            @Override
            public void onResponseError(int statusCode, String errorMessage) {
                responseListener.onResponseError(requestUrl, params, statusCode, errorMessage);
            }
        });
    }

    /**
     * The data goes AES-encrypted with the one-time key (key and IV), the key RSA-encrypted.
     */
    private static HashMap<String, Object> getRequestParams(String requestData, String requestKey,
                                                            String requestSign, String requestTime) {
        HashMap<String, Object> params = new HashMap<>();
        // The key is encrypted with the constant above; the same plain key also serves as AES key
        // and IV for the data.
        params.put("key", EncryptHelper.rsaEncode(REQUEST_KEY_RSA, requestKey));
        params.put("data", EncryptHelper.aesEncode(requestKey, requestKey, requestData));
        // Here the time is a String, while getInitParams puts a long.
        params.put("time", requestTime);
        params.put("sign", requestSign);
        return params;
    }

    public static HashMap getCommonHeaders() {
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        // The same version literal is repeated in both reports below.
        headMap.put("sdkVersion", "1.2.4.0");
        // GlobalManager receives the same map and may add more headers before it is returned.
        GlobalManager.getInstance().handlerApiHeader(headMap);
        return headMap;
    }

    /**
     * Plain init params: the game id, the time in epoch milliseconds as a long, and a VerifyUtils
     * sign over the game id, "0", the path "game/init", the time and a key.
     */
    public static HashMap getInitParams() {
        String gameId = CommonMananger.getInstance().getGameId();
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
        params.put("requestUrl", "");
        params.put("errorCode", errCode);
        params.put("errorMsg", errMsg);
        params.put("action", "快爆app授权失败");
        params.put("bizType", "login");
        params.put("sdkVersion", "1.2.4.0");
        // Sent with the common headers and no result listener, so the outcome of the report is not
        // observed.
        LogReportHelper.reportLog(params, getCommonHeaders(), null);
    }

    /**
     * LoginLogResponseListener calls this with the full request URL and code 1002 when a login
     * reply fails its checks.
     */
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
