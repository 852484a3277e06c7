package com.m3839.sdk.common.http.base;

import com.m3839.sdk.common.http.bean.HttpResponse;
import com.m3839.sdk.common.http.listener.OnHttpBaseRequestListener;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Desc Http Request Abstract
 */
public abstract class IHttpManager {

    /**
     * Holds the runtime subclass's simple name, so each implementation logs under its own tag.
     */
    public final String TAG = getClass().getSimpleName();

    public static final String CHARSET_UTF8 = "UTF-8";
    /**
     * Both defaults are 7000, which is seven seconds when applied as HttpURLConnection millisecond
     * timeouts.
     */
    public static final int CONNECT_TIMEOUT = 7000;//连接超时时间
    public static final int READ_TIMEOUT = 7000;//读取超时时间
    public static final String HTTP_METHOD_GET = "GET";
    public static final String HTTP_METHOD_POST = "POST";
    public static final String REQ_PROPERTY_CONNECTION = "Connection";
    public static final String REQ_VALUE_CONNECTION = "Keep-Alive";

    /**
     * Fields start at the defaults. The setters store any int unchecked, including zero or
     * negative.
     */
    public int connectTimeout = CONNECT_TIMEOUT;
    public int readTimeout = READ_TIMEOUT;

    /**
     * Subclasses open the connection for the given URL; an IOException from opening propagates to
     * the caller.
     */
    public abstract HttpURLConnection openURLConnection(String url) throws IOException;

    /**
     * Sets each header as a request property; null headers set none.
     */
    public void setHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
    }

    /**
     * Accepts null. Disconnecting may release the socket, so call it only after the response has
     * been read.
     */
    public void closeConnection(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * Only 200 counts as success; other 2xx codes such as 204 are treated as not OK.
     */
    public boolean isOK(int responseCode) {
        return responseCode == HttpURLConnection.HTTP_OK;
    }

    /**
     * 请求Get
     *
     * @param url
     * @param param
     * @param listener
     */
    public abstract void requestGet(String url, Map<String, Object> param,
                                    OnHttpRequestListener listener);

    /**
     * 请求Get
     *
     * @param url
     * @param param
     * @param header
     * @param listener
     */
    public abstract void requestGet(String url, Map<String, Object> param, Map<String, String> header,
                                    OnHttpRequestListener listener);

    /**
     * 请求post
     *
     * @param url
     * @param param
     * @param listener
     */
    public abstract void requestPost(String url, Map<String, Object> param,
                                     OnHttpRequestListener listener);

    /**
     * 请求post
     *
     * @param url
     * @param param
     * @param header
     * @param listener
     */
    public abstract void requestPost(String url, Map<String, Object> param, Map<String, String> header,
                                     OnHttpRequestListener listener);

    /**
     * 请求post
     *
     * @param url
     * @param param
     * @param listener
     */
    public abstract void requestPost(String url, JSONObject param,
                                     OnHttpRequestListener listener);

    /**
     * Get公共请求
     *
     * @param url
     * @param param
     * @param header
     * @param listener
     */
    public abstract void requestBaseGet(String url, Map<String, Object> param, Map<String, String> header,
                                    OnHttpBaseRequestListener listener);

    /**
     * Post公共请求
     *
     * @param url
     * @param param
     * @param header
     * @param listener
     */
    public abstract void requestBasePost(String url, Map<String, Object> param, Map<String, String> header,
                                     OnHttpBaseRequestListener listener);

    /**
     * A 200 reaches listener.onResponseSuccess on the calling (worker) thread with the unread body;
     * any other status reaches listener.onResponseError with the status message on the main thread.
     *
     * @param httpURLConnection
     * @param listener
     */
    public void parseBaseResponse(HttpURLConnection httpURLConnection,
                                    final OnHttpBaseRequestListener listener) throws Exception {
        final int code = httpURLConnection.getResponseCode();
        if (isOK(code)) {
            // Called on the worker thread, so the listener can read the body there. What it throws
            // propagates to the request, which reports it as an error.
            listener.onResponseSuccess(new HttpResponse(code, httpURLConnection.getContentLengthLong(),
                    httpURLConnection.getInputStream()));
        } else {
            final String message = httpURLConnection.getResponseMessage();
            LogUtils.e(TAG, "response code:" + code + ",message:" + message);
            HandlerUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onResponseError(code, message);
                }
            });
        }
    }
}
