package com.m3839.sdk.common;

import com.m3839.sdk.common.http.base.IHttpManager;
import com.m3839.sdk.common.http.listener.OnHttpBaseRequestListener;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.ThreadPoolUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

/**
 * Only requestBasePost and openURLConnection do work. Every other request method returns at once
 * without calling its listener.
 */
public final class NoopHttpManager extends IHttpManager {
    @Override
    public final void requestBasePost(String url, Map<String, Object> dataMap, Map<String, String> headers, OnHttpBaseRequestListener l) {
        // The post runs on a pool thread.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public final native void run();

        });

    }

    /**
     * Native helpers that write form parameters or a file to the request stream. The manager is
     * passed in explicitly.
     */
    public static native void writeParams(NoopHttpManager mgr, Map params, DataOutputStream out) throws Exception;

    public static native void writeFile(NoopHttpManager mgr, File file, DataOutputStream out) throws Exception;

    /**
     * Does nothing, so the listener is never called.
     */
    @Override
    public final void requestBaseGet(String url, Map<String, Object> dataMap, Map<String, String> headers, OnHttpBaseRequestListener l) {

    }

    @Override
    public final void requestGet(String url, Map<String, Object> dataMap, OnHttpRequestListener l) {

    }

    @Override
    public final void requestPost(String url, Map<String, Object> dataMap, OnHttpRequestListener l) {

    }

    @Override
    public final void requestGet(String url, Map<String, Object> dataMap, Map<String, String> headers, OnHttpRequestListener l) {

    }

    @Override
    public final void requestPost(String url, Map<String, Object> dataMap, Map<String, String> headers, OnHttpRequestListener l) {

    }

    @Override
    public final void requestPost(String url, JSONObject json, OnHttpRequestListener l) {

    }

    @Override
    public final native HttpURLConnection openURLConnection(String url) throws IOException;
}
