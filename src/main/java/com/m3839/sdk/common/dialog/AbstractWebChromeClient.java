/*
 * Logs web page console output under the owning dialog's TAG and otherwise keeps the default
 * WebChromeClient behavior. Both console callbacks are overridden, the string-based one and the
 * ConsoleMessage one; the progress and title overrides only call super.
 */
package com.m3839.sdk.common.dialog;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.m3839.sdk.common.util.LogUtils;

class AbstractWebChromeClient extends WebChromeClient {

    private final AbstractWebDialog dialog;

    AbstractWebChromeClient(AbstractWebDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // Logs only the message text; the line number and source are passed to super but not
        // logged.
        LogUtils.i(dialog.TAG, "onConsoleMessage message = " + message);
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        LogUtils.i(dialog.TAG, "onConsoleMessage consoleMessage = " + consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }
}
