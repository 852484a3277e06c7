/*
 * Sets up Tencent Bugly crash reporting and lets an account id be attached to later reports. init
 * builds a UserStrategy from the device id, the model, the package name and the app version, lets
 * only the main process upload, turns on ANR traces, and may point reports at another server
 * before the reporter starts.
 */
package com.elrodex.gwcn.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import cn.thinkingdata.analytics.TDAnalytics;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class BuglyManager {

    private static final String inuBuglyId = "YOUR_BUGLY_APP_ID";

    public static void init(Application application) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setDeviceID(getDeviceId());
        strategy.setDeviceModel(DeviceUtils.getModel());
        // Only the main process uploads reports; a process whose name cannot be found counts as
        // the main one.
        strategy.setUploadProcess(isMainProcess(application));
        strategy.setAppPackageName(application.getPackageName());
        strategy.setAppVersion(AppUtils.getAppVersionName());
        strategy.setEnableCatchAnrTrace(true);
        // 上报地址：设置 gwcn.bugly.url 可指向别处（本机运行和测试指向 127.0.0.1），未设置时用 Bugly 自己的地址
        String serverUrl = System.getProperty("gwcn.bugly.url");
        if (!TextUtils.isEmpty(serverUrl)) CrashReport.setServerUrl(serverUrl);
        // The false argument keeps the reporter's debug mode off; the strategy has to be filled in
        // before this call.
        CrashReport.initCrashReport(application, inuBuglyId, false, strategy);
    }

    @SuppressWarnings("deprecation")
    public static String getDeviceId() {
        // Tries the analytics device id, then the Android ID, then a fixed string, so the result
        // is never empty.
        String deviceId = TDAnalytics.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) deviceId = DeviceUtils.getAndroidID();
        if (TextUtils.isEmpty(deviceId)) deviceId = "userdefinedId";
        return deviceId;
    }

    /**
     * 是否是主进程：通过进程名判断
     *
     * @param context 上下文
     */
    private static boolean isMainProcess(Context context) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // Compares each running process with this pid; if none matches, processName stays null and
        // the method answers true.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid()) {
                processName = process.processName;
            }
        }
        return processName == null || TextUtils.equals(processName, context.getPackageName());
    }

    /**
     * HykbSDK.loginResult calls this so that later crash reports carry the logged-in user's id.
     */
    public static void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }
}
