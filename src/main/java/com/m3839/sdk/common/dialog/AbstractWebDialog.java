/*
 * Shows a web page in a full-screen dialog. initView finds the WebView in the web layout; initUI
 * then registers a JsInterface, applies WebUtils settings, installs the logging clients and loads
 * getUrl. onStart stretches the window to fill the screen, and onDestroy clears the WebView's data
 * and cache. The JsListener callbacks are empty here, for subclasses to override.
 */
package com.m3839.sdk.common.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.js.JsInterface;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.WebUtils;

public abstract class AbstractWebDialog extends AbstractBlankDialog implements JsInterface.JsListener {
    public WebView webView;

    @Override
    public int getBlankLayoutId() {
        return R.layout.hykb_common_dialog_abstract_web;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Bound in initView so initUI, which runs next, can configure it.
        webView = findViewById(R.id.common_dialog_web_webView);
    }

    @Override
    public void initUI() {
        super.initUI();

        // JavascriptInterface 权限 注册 JS
        JsInterface jsInterface = new JsInterface(webView, this);
        // Scripts in the page reach the JsInterface methods through the name "android".
        webView.addJavascriptInterface(jsInterface, "android");

        WebUtils.initSettings(webView);
        webView.setWebViewClient(new AbstractWebViewClient(this));
        webView.setWebChromeClient(new AbstractWebChromeClient(this));

        // 加载
        LogUtils.i(TAG, "getUrl():" + getUrl());
        webView.loadUrl(getUrl());
    }

    // ---------- 背景资源 ----------
    @Override
    public int getBackground() {
        // Returning 0 skips the base class's background step, which applies only ids above 0.
        return 0;
    }

    // ---------- 辅助 ----------
    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, so this match-parent size replaces the base width and height.
        if (getDialog() != null)
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy, while the WebView field is still set.
        WebUtils.clearDataAndCache(webView);
        super.onDestroy();
    }

    @Override
    public void setSystemUi() {
        // Unlike the base flags, this set omits the two layout-behind-bars flags and keeps only
        // the hide and sticky flags.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    // ---------- 内容 ----------
    public abstract String getUrl();

    // ---------- JS事件 ----------
    @Override
    public void onLoginCallback(String platform, int status, String message) {
    }

    @Override
    public void onLoginClose() {
    }
    @Override
    public void onRealNameCallback(int status, String message) {
    }

    @Override
    public void onRealNameClose(int status, String message) {
    }
}
