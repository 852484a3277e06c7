/*
 * Bridges the SDK's web pages to native code. Each bridge method logs its arguments, then passes
 * the call through HandlerUtils.runOnMainThread, so the JsListener always runs on the main thread,
 * where it may touch views. The WebView and the listener are fixed at construction, and every call
 * goes to that one listener.
 */
package com.m3839.sdk.common.js;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.LogUtils;

/**
 * Object the SDK's web pages call as window.android. Page calls arrive on the WebView's bridge
 * thread and are handed to the listener on the main thread:
 * android.onLoginCallback(platform, status, message), android.onLoginClose(),
 * android.onRealNameCallback(status, message), android.onRealNameClose(status, message).
 */
public class JsInterface {

    public static final String TAG = "JsInterface";

    public final WebView webView;
    /**
     * Must be non-null: each bridge method calls it inside the posted Runnable without a check, so
     * a null listener would throw on the main thread.
     */
    public final JsListener listener;

    public JsInterface(WebView webView, JsListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    /**
     * The arguments are final so the anonymous Runnable can capture them; the log line runs on the
     * bridge thread, before the switch to the main thread.
     */
    @JavascriptInterface
    public void onLoginCallback(final String platform, final int status, final String message) {
        LogUtils.i(TAG, "onLoginCallback status:" + status + ",message:" + message);
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onLoginCallback(platform, status, message);
            }
        });
    }

    @JavascriptInterface
    public void onLoginClose() {
        LogUtils.i(TAG, "onLoginClose");
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onLoginClose();
            }
        });
    }

    /**
     * Same pattern for the real-name result: status and message pass through unchanged.
     */
    @JavascriptInterface
    public void onRealNameCallback(final int status, final String message) {
        LogUtils.i(TAG, "onRealNameCallback status:" + status + ",message:" + message);
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onRealNameCallback(status, message);
            }
        });
    }

    @JavascriptInterface
    public void onRealNameClose(final int status, final String message) {
        LogUtils.i(TAG, "onRealNameClose status:" + status + ",message:" + message);
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onRealNameClose(status, message);
            }
        });
    }

    /**
     * What the page's calls reach.
     */
    public interface JsListener {
        /**
         * platform, status and message arrive exactly as the page passed them.
         */
        void onLoginCallback(String platform, int status, String message);

        void onLoginClose();

        void onRealNameCallback(int status, String message);

        void onRealNameClose(int status, String message);
    }
}
