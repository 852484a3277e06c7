package com.m3839.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <p/>
 * 判断网络状态
 * </p>
 *
 */
public class NetworkUtils {
  public static boolean isConnected(Context context) {
    // Without a context the state cannot be checked, so the method reports connected.
    if (context == null || context.getApplicationContext() == null) {
      return true;
    }

    ConnectivityManager conn = (ConnectivityManager)
        context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetInfo = conn == null ? null : conn.getActiveNetworkInfo();
    // No active network, or no connectivity service, counts as disconnected.
    return activeNetInfo != null && activeNetInfo.isConnected();
  }
  
  
  public static void ping(final String ip, PingCallback callback) {
   
    Runnable runnable = new Runnable() {
      @Override
      public native void run();
    };
    // Each call starts its own new thread outside any pool.
    new Thread(runnable).start();
  }
  
  
  public interface PingCallback{
    void result(String result);
  }
}
