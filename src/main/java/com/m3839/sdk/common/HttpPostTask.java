package com.m3839.sdk.common;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;

import org.json.JSONObject;

/**
 * Built by HttpManager.requestPost(url, json, l) and run on the pool. All fields are set once in
 * the constructor.
 */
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
    public final native void run();
}
