package com.m3839.sdk.common.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView 设置与清理
 */
public class WebUtils {

    /**
     * Scripts and DOM storage on (the SDK pages call back through JS), no file access.
     */
    public static void initSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Stops loading and drops the page's history, form data and cache. Null is ignored.
     */
    public static void clearDataAndCache(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        webView.clearFormData();
        webView.clearHistory();
        webView.clearCache(true);
    }
}
