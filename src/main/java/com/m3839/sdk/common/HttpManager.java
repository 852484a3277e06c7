package com.m3839.sdk.common;

import com.m3839.sdk.common.http.base.IHttpManager;
import com.m3839.sdk.common.http.listener.OnHttpBaseRequestListener;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.StringUtils;
import com.m3839.sdk.common.util.ThreadPoolUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

/**
 * One shared instance, reached through instance or getInstance().
 */
public final class HttpManager extends IHttpManager {

    public static final HttpManager instance = new HttpManager();

    public static HttpManager getInstance() {
        return instance;
    }

    @Override
    public final void requestBaseGet(String url, Map<String, Object> dataMap, Map<String, String> headers, OnHttpBaseRequestListener l) {
        // The request runs on a pool thread, never on the calling thread.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public final native void run();

        });

    }

    @Override
    public final void requestBasePost(String url, Map<String, Object> dataMap, Map<String, String> headers, OnHttpBaseRequestListener l) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public final native void run();
        });

    }


    @Override
    public final native HttpURLConnection openURLConnection(String url) throws IOException;

    @Override
    public final void requestGet(String url, Map<String, Object> dataMap, OnHttpRequestListener l) {
        // The overloads without headers pass null headers.
        requestGet(url, dataMap, null, l);

    }

    @Override
    public final void requestPost(String url, Map<String, Object> dataMap, OnHttpRequestListener l) {
        requestPost(url, dataMap, null, l);
    }


    @Override
    public final void requestGet(String url, Map<String, Object> dataMap, Map<String, String> headers, final OnHttpRequestListener l) {
        // The adapter turns base-listener callbacks into OnHttpRequestListener callbacks.
        requestBaseGet(url, dataMap, headers, new GetListenerAdapter(l));
    }

    @Override
    public final void requestPost(String url, Map<String, Object> dataMap, Map<String, String> headers, final OnHttpRequestListener l) {
        requestBasePost(url, dataMap, headers, new PostListenerAdapter(l));
    }

    @Override
    public final void requestPost(String url, JSONObject json, OnHttpRequestListener l) {
        // A JSON body skips requestBasePost and is sent by HttpPostTask on the pool.
        ThreadPoolUtil.execute(new HttpPostTask(this, url, json, l));
    }


    /**
     * The body is read on the calling thread, and only for a status that isOK accepts. Both
     * outcomes reach the listener on the main thread. Exceptions from the connection propagate to
     * the caller, and then no callback is posted.
     */
    public static void handleResponse(HttpManager httpManager, HttpURLConnection connection, OnHttpRequestListener listener) throws Exception {
        // 返回code
        int statusCode = connection.getResponseCode();
        // 成功
        if (httpManager.isOK(statusCode)) {
            String result = StringUtils.streamToString(connection.getInputStream());
            HandlerUtils.runOnMainThread(new ResponseSuccessTask(listener, result));

        } else {
            HandlerUtils.runOnMainThread(new ResponseErrorTask(listener, statusCode, connection));
        }
    }

}
