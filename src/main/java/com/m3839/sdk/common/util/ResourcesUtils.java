/*
 * Resolves resource names to ids at run time against the app's own package name; each public
 * method fixes the resource type.
 */
package com.m3839.sdk.common.util;

import android.content.Context;

/**
 * 通过名称查找资源 id（0 表示不存在）
 */
public class ResourcesUtils {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    /**
     * getIdentifier is a lookup by name, slower than using a constant, so cache the result when it
     * is called often.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
