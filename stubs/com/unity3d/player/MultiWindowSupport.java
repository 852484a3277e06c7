// Stand-in for Unity's MultiWindowSupport (not served): resizable-window play is on when the app's
// meta-data "unity.allow-resizable-window" is true and the activity is in multi-window mode.
package com.unity3d.player;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class MultiWindowSupport {
    private static final String RESIZABLE_WINDOW = "unity.allow-resizable-window";

    public static boolean getAllowResizableWindow(Activity activity) {
        try {
            ApplicationInfo appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            boolean allowed = appInfo.metaData != null && appInfo.metaData.getBoolean(RESIZABLE_WINDOW, false);
            return allowed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
