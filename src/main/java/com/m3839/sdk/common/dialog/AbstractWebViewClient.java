/*
 * Logs finished page loads and load errors under the owning dialog's TAG and cancels any load that
 * reports an SSL error. Everything else uses the default WebViewClient behavior.
 */
package com.m3839.sdk.common.dialog;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.m3839.sdk.common.util.LogUtils;

class AbstractWebViewClient extends WebViewClient {

    private final AbstractWebDialog dialog;

    AbstractWebViewClient(AbstractWebDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtils.i(dialog.TAG, "onPageFinished url:" + url);
    }

    @Override
    public void onReceivedSslError(
            WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel(); // 证书校验失败时拒绝加载
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
        // WebResourceError's code and description getters exist only from API 23, so older devices
        // log toString instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A null error logs the fixed load-failure text instead of a code and description.
            LogUtils.i(dialog.TAG, "onReceivedError：request = " + req.getUrl() + " - error" + (rerr != null ? rerr.getErrorCode() + "-" + rerr.getDescription() : "网页加载失败"));
        } else {
            LogUtils.i(dialog.TAG, "onReceivedError：error" + (rerr != null ? rerr.toString() : "网页加载失败"));
        }
    }
}
