/*
 * Routes analytics calls by event name to TDSDKManager. "user_set" updates user properties and
 * "setAccountId" sets the account from param; any other name is tracked as an event with param as
 * JSON properties.
 */
package com.lorlenix.underWorld.kimi;

import android.text.TextUtils;

public class GameTracking {

    public static void eventTrackInit(String appid, String channel) {
        //初始化 SDK, appId 是 项目的APPID , dataServerUrl 是数据接收地址
        TDSDKManager.init(appid,channel);
    }

    /**
     * TextUtils.equals treats a null name as matching neither string, so a null name falls through
     * to track.
     */
    public static void eventTrack(String name, String param) {
        //自定义事件
        if (TextUtils.equals("user_set", name)) {
            userSet(name, param);
        } else if (TextUtils.equals("setAccountId", name)) {
            TDSDKManager.setTDAccountId(param);
        } else
            TDSDKManager.track(name, param);
    }

    public static void userSet(String name, String param) {
        //更新用户数据
        TDSDKManager.userSet(name, param);
    }
}
