/*
 * Network helpers. isConnected asks ConnectivityManager for the active network. ping runs the
 * system ping command on a new thread and passes its text output to a callback.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * <p/>
 * 判断网络状态
 * </p>
 *
 */
public class NetworkUtils {
  public static boolean isConnected(Context context) {
    if (context == null || context.getApplicationContext() == null) {
      // Without a usable context the method reports connected, so callers carry on rather than
      // stop.
      return true;
    }

    ConnectivityManager conn = (ConnectivityManager)
        context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetInfo = conn == null ? null : conn.getActiveNetworkInfo();
    // No active network, or one that is not yet connected, gives false.
    return activeNetInfo != null && activeNetInfo.isConnected();
  }
  
  
  public static void ping(final String ip, PingCallback callback) {
   
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        // Three pings at ip; the callback gets the command's output (or the error) on this thread.
        StringBuilder result = new StringBuilder();
        try {
          // -c 3 sends three probes and -w 10 ends the run after ten seconds. stderr is merged in,
          // so error text reaches the callback too.
          Process process = new ProcessBuilder("ping", "-c", "3", "-w", "10", ip)
              .redirectErrorStream(true).start();
          BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
          String line;
          while ((line = reader.readLine()) != null) {
            result.append(line).append('\n');
          }
          reader.close();
          // waitFor is called only after the output has been read to the end, so the process
          // cannot stall on a full pipe.
          process.waitFor();
        } catch (Exception e) {
          result.append(e.toString());
        }
        if (callback != null) {
          callback.result(result.toString());
        }
      }
    };
    // Each call starts its own thread, and nothing waits for it.
    new Thread(runnable).start();
  }
  
  
  public interface PingCallback{
    void result(String result);
  }
}
