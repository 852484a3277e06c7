package com.m3839.sdk.user;

import android.app.Activity;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.HttpManager;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.user.listener.UserListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Checks the logged-in user's status with the platform.
 */
public final class UserManager {

    private static final String TAG = "UserManager";

    /**
     * Path of the status endpoint under the SDK API host.
     */
    public static final String STATUS_PATH = "user/status";

    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * Sends one status check for the current game and user. An answer with a code other than 100
     * (the user failed verification) reports onUserStatusError; a status of 1 reports onGameExit.
     * A request that fails on the network only logs, so the user stays logged in.
     */
    public void start(Activity activity, final UserListener listener) {
        String url = GlobalManager.getInstance().getApiConfig().apiSDK3839Host().currentHost + STATUS_PATH;
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", CommonMananger.getInstance().getGameId());
        params.put("uid", SharedDataUtil.getUserId());
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("packageName", activity.getPackageName());
        headMap.put("sdkVersion", "1.2.4.0");
        GlobalManager.getInstance().handlerApiHeader(headMap);
        HttpManager.getInstance().requestPost(url, params, headMap, new OnHttpRequestListener() {
            @Override
            public void onResponseSuccess(String body) {
                LogUtils.i(TAG, "user status onResponseSuccess:" + body);
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (Exception e) {
                    LogUtils.i(TAG, "user status answer not JSON:" + e.getMessage());
                    return;
                }
                if (json.optInt("code") != 100) {
                    listener.onUserStatusError();
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                if (data != null && data.optInt("status") == 1) {
                    listener.onGameExit();
                }
            }

            @Override
            public void onResponseError(int code, String msg) {
                LogUtils.i(TAG, "user status onResponseError code:" + code + ",msg:" + msg);
            }
        });
    }
}
