/*
 * Caches the logged-in user's state, nickname and id as strings in one private preferences file.
 * The accessors that take no context go through CommonMananger's context, so they rely on
 * CommonMananger.getInstance().getContext() returning a usable context; clearCache(Context) does
 * not.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.m3839.sdk.common.CommonMananger;

/**
 * 登录用户缓存，保存在 SDK 上下文的 SharedPreferences 中
 */
public class SharedDataUtil {

    public static final String SP_NAME = "hykb_sdk_user";
    public static final String KEY_USER_STATE = "user_state";
    public static final String KEY_USER_NICK = "user_nick";
    public static final String KEY_USER_ID = "user_id";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        return sp(CommonMananger.getInstance().getContext());
    }

    /**
     * The cached user as "userId|type|token".
     */
    public static String getUserState() {
        // Returns "" rather than null when nothing is cached.
        return sp().getString(KEY_USER_STATE, "");
    }

    public static void saveUserState(String state) {
        // apply writes to disk asynchronously, but the in-memory value is visible to the getters
        // at once.
        sp().edit().putString(KEY_USER_STATE, state).apply();
    }

    public static String getUserNick() {
        return sp().getString(KEY_USER_NICK, "");
    }

    public static void saveUserNick(String nick) {
        sp().edit().putString(KEY_USER_NICK, nick).apply();
    }

    public static String getUserId() {
        return sp().getString(KEY_USER_ID, "");
    }

    public static void saveUserId(String userId) {
        sp().edit().putString(KEY_USER_ID, userId).apply();
    }

    public static void clearCache() {
        clearCache(CommonMananger.getInstance().getContext());
    }

    public static void clearCache(Context context) {
        // Clears every key in this file: the user state, nickname and id together.
        sp(context).edit().clear().apply();
    }
}
