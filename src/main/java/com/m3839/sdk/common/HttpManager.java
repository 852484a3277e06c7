/*
 * Sends HTTP requests with HttpURLConnection on ThreadPoolUtil worker threads and hands results to
 * listeners on the main thread through HandlerUtils. The OnHttpRequestListener overloads wrap the
 * listener in GetListenerAdapter or PostListenerAdapter and delegate to requestBaseGet or
 * requestBasePost, which parse the reply with parseBaseResponse. The JSON requestPost goes through
 * HttpPostTask and handleResponse instead. An exception during a request is logged and reported on
 * the main thread, and the connection is closed in finally whichever way the request ends.
 */
package com.m3839.sdk.common;

import com.m3839.sdk.common.http.base.IHttpManager;
import com.m3839.sdk.common.http.listener.OnHttpBaseRequestListener;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.StringUtils;
import com.m3839.sdk.common.util.ThreadPoolUtil;
import com.m3839.sdk.common.util.UrlUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public final class HttpManager extends IHttpManager {

    /**
     * One shared instance, created when the class is initialised; getInstance returns it.
     */
    public static final HttpManager instance = new HttpManager();

    public static HttpManager getInstance() {
        return instance;
    }

    @Override
    public final void requestBaseGet(String url, Map<String, Object> dataMap, Map<String, String> headers, OnHttpBaseRequestListener l) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public final void run() {
                HttpURLConnection connection = null;
                try {
                    // Parameters go in the query string.
                    connection = openURLConnection(UrlUtils.getUrl(url, dataMap));
                    connection.setRequestMethod(HTTP_METHOD_GET);
                    setHeaders(connection, headers);
                    parseBaseResponse(connection, l);
                } catch (Exception e) {
                    LogUtils.e(TAG, "requestBaseGet " + url + " error:" + e);
                    // GET failures are reported through DispatchFailure, POST failures below
                    // through DispatchError; both give the listener the same error code.
                    HandlerUtils.runOnMainThread(new DispatchFailure(new GetErrorTask(l), e));
                } finally {
                    closeConnection(connection);
                }
            }

        });

    }

    @Override
    public final void requestBasePost(String url, Map<String, Object> dataMap, Map<String, String> headers, OnHttpBaseRequestListener l) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public final void run() {
                HttpURLConnection connection = null;
                try {
                    connection = openURLConnection(url);
                    connection.setRequestMethod(HTTP_METHOD_POST);
                    // setDoOutput and every request property must be set before getOutputStream
                    // opens the connection, after which HttpURLConnection refuses header changes.
                    connection.setDoOutput(true);
                    // Parameters go in a form body.
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + CHARSET_UTF8);
                    setHeaders(connection, headers);
                    OutputStream out = connection.getOutputStream();
                    out.write(UrlUtils.encodeParams(dataMap).getBytes(CHARSET_UTF8));
                    // Closing the body stream completes the request before parseBaseResponse reads
                    // the reply.
                    out.close();
                    parseBaseResponse(connection, l);
                } catch (Exception e) {
                    LogUtils.e(TAG, "requestBasePost " + url + " error:" + e);
                    HandlerUtils.runOnMainThread(new DispatchError(new PostErrorTask(l), e));
                } finally {
                    closeConnection(connection);
                }
            }
        });

    }


    @Override
    public final HttpURLConnection openURLConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        // Caching is off so each call reaches the server; the connection and charset headers below
        // go on every request this manager opens.
        connection.setUseCaches(false);
        connection.setRequestProperty(REQ_PROPERTY_CONNECTION, REQ_VALUE_CONNECTION);
        connection.setRequestProperty("Accept-Charset", CHARSET_UTF8);
        return connection;
    }

    @Override
    public final void requestGet(String url, Map<String, Object> dataMap, OnHttpRequestListener l) {
        requestGet(url, dataMap, null, l);

    }

    @Override
    public final void requestPost(String url, Map<String, Object> dataMap, OnHttpRequestListener l) {
        requestPost(url, dataMap, null, l);
    }


    @Override
    public final void requestGet(String url, Map<String, Object> dataMap, Map<String, String> headers, final OnHttpRequestListener l) {
        requestBaseGet(url, dataMap, headers, new GetListenerAdapter(l));
    }

    @Override
    public final void requestPost(String url, Map<String, Object> dataMap, Map<String, String> headers, final OnHttpRequestListener l) {
        requestBasePost(url, dataMap, headers, new PostListenerAdapter(l));
    }

    @Override
    public final void requestPost(String url, JSONObject json, OnHttpRequestListener l) {
        // JSON bodies skip the base-listener path: HttpPostTask writes the body and calls
        // handleResponse, and this overload takes no headers.
        ThreadPoolUtil.execute(new HttpPostTask(this, url, json, l));
    }


    /**
     * Takes the manager as a parameter because HttpPostTask calls it from its own run; exceptions
     * from getResponseCode or reading the body propagate to that caller's catch.
     */
    public static void handleResponse(HttpManager httpManager, HttpURLConnection connection, OnHttpRequestListener listener) throws Exception {
        // 返回code
        int statusCode = connection.getResponseCode();
        // 成功
        if (httpManager.isOK(statusCode)) {
            // The body is read fully on the worker thread; only the finished string reaches the
            // listener, through ResponseSuccessTask on the main thread.
            String result = StringUtils.streamToString(connection.getInputStream());
            HandlerUtils.runOnMainThread(new ResponseSuccessTask(listener, result));

        } else {
            // Non-OK statuses hand the connection itself to ResponseErrorTask, which runs later on
            // the main thread.
            HandlerUtils.runOnMainThread(new ResponseErrorTask(listener, statusCode, connection));
        }
    }

}
