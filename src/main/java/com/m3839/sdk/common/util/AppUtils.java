/*
 * Static helpers that query the Android PackageManager and ActivityManager about this app and
 * other installed packages. They return names, version codes, signing-certificate fingerprints,
 * foreground state, and whether given apps or content providers are present. Most lookups catch
 * failures and return a fallback: "" for names, -1 for version codes, null for objects. The
 * version gates compare those values, so a missing package fails any check whose threshold is zero
 * or more. Other helpers open URLs only when some activity can handle them, and finish the app or
 * kill its other processes.
 */
package com.m3839.sdk.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.m3839.sdk.common.helper.URLHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * @Desc App 信息工具类
 */
public class AppUtils {

  /**
   * Algorithm name that getSignInfo passes to MessageDigest.getInstance.
   */
  public static final String SHA1 = "SHA1";

  /**
   * 获取当前App的icon
   *
   * @param context
   * @return
   */
  public static Drawable getAppIcon(Context context) {
    PackageManager pm = context.getPackageManager();
    Drawable appIcon = null;
    try {
      // When this package cannot be looked up, the trace is printed and null is returned.
      appIcon = pm.getApplicationIcon(pm.getApplicationInfo(context.getPackageName(), 0));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return appIcon;
  }

  /**
   * 获取应用程序名称
   */
  public static String getAppName(Context context) {
    try {
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      // loadLabel resolves the label resource, so the name follows the device locale. Any failure
      // gives "".
      String name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
      Log.i("AppUtils", "name = " + name);
      return name;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * 获取应用程序版本名称信息
   *
   * @param context
   * @return
   */
  public static String getVersionName(Context context, String packageName) {
    try {
      // A package that is not installed gives "".
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
          packageName, 0);
      return packageInfo.versionName;
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * 获取应用程序版本号
   *
   * @param context
   * @return
   */
  public static long getVersionCode(Context context, String packageName) {
    long versionCode = -1;
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
      // From Android P the long version code is read, and older releases only have the int
      // versionCode. The NoSuchMethodError catch covers runtimes without getLongVersionCode. Any
      // failure leaves -1.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        versionCode = packageInfo.getLongVersionCode();
      } else {
        versionCode = packageInfo.versionCode;
      }
    } catch (Exception e) {
    } catch (NoSuchMethodError e) {
    }
    return versionCode;
  }

  /**
   * 检测指定包的版本是否高"高于"或"等于"指定的版本号
   *
   * @param context 上下文
   * @param name    应用包名
   * @param version 应用版本名称
   * @return
   */
  @Deprecated
  public static boolean checkVersion(Context context, String name, String version) {
    String curVersion = AppUtils.getVersionName(context, name);
    // Compares version names as strings, character by character: "2.0" against "1.9" passes, but
    // "1.10" against "1.9" does not, because '1' sorts before '9'. An empty or missing version
    // name gives false.
    return !TextUtils.isEmpty(curVersion) && curVersion.compareTo(version) >= 0;
  }

  /**
   * 检测指定包的版本是否高"高于"或"等于"指定的版本号
   *
   * @param context 上下文
   * @param name    应用包名
   * @param version 应用版本号
   * @return
   */
  public static boolean checkVersionCode(Context context, String name, long version) {
    // A missing package gives -1, which fails for any version of 0 or more.
    long curVersion = AppUtils.getVersionCode(context, name);
    return curVersion >= version;
  }

  /**
   * 获取设备型号
   *
   * @return
   */
  public static String getDevice() {
    return android.os.Build.MODEL;
  }

  /**
   * 获取当前OS版本
   *
   * @return
   */
  public static int getOsVersion() {
    return Build.VERSION.SDK_INT;
  }

  /**
   * 当前App是否处于后台
   *
   * @return
   */
  public static boolean isAppIsInBackground(Context context) {
    // In the foreground only when one of this package's processes has foreground importance.
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // When the service or its process list is unavailable, the app counts as being in the
    // background.
    List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
    if (processes == null) {
      return true;
    }
    for (ActivityManager.RunningAppProcessInfo process : processes) {
      // Only processes with foreground importance that list this package count. A process with a
      // null pkgList is skipped.
      if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
          || process.pkgList == null) {
        continue;
      }
      for (String pkg : process.pkgList) {
        if (context.getPackageName().equals(pkg)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * 关闭所有当前App进程
   *
   * @param activity
   */
  public static void killAllProcess(Activity activity) {
    if (activity == null) {
      return;
    }
    // Finishes the given activity, then kills each listed process except the current one, which
    // keeps running and returns normally.
    Context context = activity.getApplicationContext();
    activity.finish();
    ActivityManager activityManager = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
        .getRunningAppProcesses();
    if (appProcesses != null) {
      for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
        // The calling process is excluded, so the method returns to its caller.
        if (appProcess.pid != android.os.Process.myPid()) {
          android.os.Process.killProcess(appProcess.pid);
        }
      }
    }
  }

  /***判断当前的运行环境是否为快玩*/
  public static final String QUICK_PLAY_AUTHORITY = "com.hykb.hostgame";

  public static boolean isQuickPlayRuntime(Context providerContext) {
    // The quick-play host publishes the auth provider the login asks (content://com.hykb.hostgame).
    return providerContext.getPackageManager().resolveContentProvider(QUICK_PLAY_AUTHORITY, 0) != null;
  }

  /******************安装包相关信息**************************/

  /**
   * 获取Hykb应用的版本号
   *
   * @param context     上下文
   * @return
   */
  public static long getHykbVersionCode(Context context) {
    // The same lookup as getVersionCode, fixed to one package name. A missing package gives -1.
    long versionCode = -1;
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.xmcy.hykb", 0);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        versionCode = packageInfo.getLongVersionCode();
      } else {
        versionCode = packageInfo.versionCode;
      }
    } catch (Exception e) {
    } catch (NoSuchMethodError e) {
    }
    return versionCode;
  }

  /**
   * 判断Hykb应用版本是否支持
   *
   * @param context 上下文
   * @param version 版本号
   * @return 是否支持版本检测
   */
  public static boolean checkHykbVersionCode(Context context, long version) {
    // A missing app gives -1, which fails every threshold of 0 or more.
    return getHykbVersionCode(context) >= version;
  }

  /**
   * 判断Hykb应用版本是否支持
   *
   * @param context 上下文
   * @return 是否支持版本检测
   */
  public static boolean checkHykbVersionCode(Context context) {
    return checkHykbVersionCode(context, 237);
  }


  /**
   * 翻翻玩，游戏道具切换账号功能
   *
   * @param context 上下文
   * @return 是否支持版本检测
   */
  public static boolean checkHykbToolSwitchAccountVersionCode(Context context) {
    // Both this check and checkHykbTollVersionCode read the same package. The threshold here is 70
    // and there 46, so any version that passes this one passes the other too.
    return checkVersionCode(context, "com.hykb.yuanshenmap" , 70);
  }

  /**
   * 翻翻玩，游戏道具管理器
   *
   * @param context 上下文
   * @return 是否支持版本检测
   */
  public static boolean checkHykbTollVersionCode(Context context) {
    return checkVersionCode(context, "com.hykb.yuanshenmap" , 46);
  }

  /**
   * 判断Hykb应用玩apk 版本是否支持
   *
   * @param context 上下文
   * @return 是否支持版本检测
   */
  public static boolean checkHykbPopcornVersionCode(Context context) {
    return checkHykbVersionCode(context, 314);
  }

  /***
   * 获取HYKB的版本
   * @param context
   * @return
   */
  public static String getHykbVersionName(Context context) {
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.xmcy.hykb", 0);
      return packageInfo.versionName;
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * 检测程序是否安装
   *
   * @param context     上下文
   * @param packageName 应用包名
   * @return 是否安装
   */
  public static boolean checkInstallPackageExist(Context context, String packageName) {
    // A null or empty name returns false before any lookup.
    if (TextUtils.isEmpty(packageName)) {
      return false;
    }
    // Walks the whole installed list and compares names exactly. A null list counts as not
    // installed.
    List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
    if (installedPackages != null) {
      for (int i = 0; i < installedPackages.size(); i++) {
        String pn = installedPackages.get(i).packageName;
        if (pn.equals(packageName)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * 获取应用安装包信息
   *
   * @param context     上下文
   * @param packageName 应用包名
   * @return 应用安装包信息
   */
  public static PackageInfo getPackageInfo(Context context, String packageName) {
    PackageInfo packageInfo = null;
    try {
      // Any failure, not only a missing package, gives null.
      packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
    } catch (Exception e) {
    }
    return packageInfo;
  }

  /**
   * 判断程序是否安装
   *
   * @param packageName 应用包名
   * @return 是否安装
   */
  public static boolean hasInstallPackage(Context context, String packageName) {
    if (TextUtils.isEmpty(packageName)) {
      return false;
    }
    PackageInfo packageInfo = null;
    try {
      // Only NameNotFoundException is caught, so other failures propagate to the caller, unlike
      // getPackageInfo.
      packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
    }
    return packageInfo != null;
  }

  /**
   * 微信已安装
   *
   * @param context
   * @return
   */
  public static boolean isWeChatAvailable(Context context) {
    // Checks a fixed package name through hasInstallPackage.
    return hasInstallPackage(context, "com.tencent.mm");
  }

  /**
   * 支付宝已安装
   *
   * @param context
   * @return
   */
  public static boolean isAliPayAvailable(Context context) {
    return hasInstallPackage(context, "com.eg.android.AlipayGphone");
  }

  /**
   * 下载HYKB最新App
   *
   * @param context
   */
  public static void openDownloadHykbApp(Context context) {
    // The URL from URLHelper is opened through openUrl, so nothing happens when no app can handle
    // it.
    String url = URLHelper.getHelper().downloadHykbApp();
    openUrl(context, url);
  }

  /**
   * 打开外部url
   *
   * @param context
   * @param url
   */
  public static void openUrl(Context context, String url) {

    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    // Without a resolvable activity, startActivity would throw ActivityNotFoundException, so this
    // check makes an unhandled URL do nothing.
    if (isValidIntent(context, intent)) {
      context.startActivity(intent);
    }
  }

  public static boolean isValidIntent(Context context, Intent intent) {
    // MATCH_DEFAULT_ONLY counts only activities in the DEFAULT category, the ones an implicit
    // startActivity can reach.
    return context.getPackageManager().resolveActivity(intent,
        PackageManager.MATCH_DEFAULT_ONLY) != null;
  }

  /**
   * 判断Activity是否Destroy
   *
   * @param mActivity
   * @return
   */
  public static boolean isValidActivity(Activity mActivity) {
    // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older releases check isFinishing
    // alone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
        return false;
      }
    } else {
      if (mActivity == null || mActivity.isFinishing()) {
        return false;
      }
    }
    return true;
  }

  /**
   * 获取签名信息
   *
   * @param c                 Context
   * @return 签名的SHA1信息
   */
  public static String getSignInfo(Context c) {
    // Takes the fingerprint of the first signing certificate, using the SHA1 algorithm.
    return getSignatureString(
        getSignatures(c, c.getApplicationContext().getPackageName())[0], SHA1);
  }

  public static Signature[] getSignatures(Context context, String packageName) {
    try {
      PackageManager pm = context.getPackageManager();
      // GET_SIGNATURES makes packageInfo.signatures be filled in. A missing package prints the
      // trace and returns null.
      PackageInfo packageInfo = pm.getPackageInfo(packageName,
          PackageManager.GET_SIGNATURES);
      return packageInfo.signatures;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String getSignatureString(Signature sig, String type) {
    byte[] hexBytes = sig.toByteArray();
    // "error!" is returned when the requested digest algorithm is unavailable.
    String fingerPrint = "error!";
    try {

      MessageDigest digest = MessageDigest.getInstance(type);
      if (digest != null) {
        byte[] digestBytes = digest.digest(hexBytes);
        StringBuilder sb = new StringBuilder();
        for (byte digestByte : digestBytes) {
          // OR-ing with 0x100 forces three hex digits, so substring(1, 3) always keeps two: byte
          // 0x0A becomes "10a" and then "0a".
          sb.append((Integer.toHexString((digestByte & 0xFF) | 0x100))
              .substring(1, 3));
        }
        fingerPrint = sb.toString();
      }
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return fingerPrint;
  }



  /******************安装包相关信息**************************/


}
