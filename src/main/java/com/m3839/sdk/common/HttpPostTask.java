/*
 * Runs one JSON POST on a worker thread: it opens the connection through the manager, writes the
 * JSON object as a UTF-8 body, and leaves status checks and listener dispatch to
 * HttpManager.handleResponse. An exception, including one from a null jsonObject, is logged and
 * posted to the main thread as PostFailure, and the connection is closed in finally.
 */
package com.m3839.sdk.common;

import com.m3839.sdk.common.http.base.IHttpManager;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.LogUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public final class HttpPostTask implements Runnable {

    public final HttpManager manager;
    public final String url;
    public final OnHttpRequestListener listener;
    public final JSONObject jsonObject;

    public HttpPostTask(HttpManager manager, String url, JSONObject jsonObject, OnHttpRequestListener listener) {
        this.manager = manager;
        this.url = url;
        this.jsonObject = jsonObject;
        this.listener = listener;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        try {
            connection = manager.openURLConnection(url);
            connection.setRequestMethod(IHttpManager.HTTP_METHOD_POST);
            connection.setDoOutput(true);
            // No caller headers are applied on this path.
            connection.setRequestProperty("Content-Type", "application/json;charset=" + IHttpManager.CHARSET_UTF8);
            OutputStream out = connection.getOutputStream();
            out.write(jsonObject.toString().getBytes(IHttpManager.CHARSET_UTF8));
            // Closing the stream completes the body before handleResponse reads the status.
            out.close();
            HttpManager.handleResponse(manager, connection, listener);
        } catch (Exception e) {
            LogUtils.e(manager.TAG, "requestPost json " + url + " error:" + e);
            HandlerUtils.runOnMainThread(new PostFailure(this, e));
        } finally {
            manager.closeConnection(connection);
        }
    }
}
