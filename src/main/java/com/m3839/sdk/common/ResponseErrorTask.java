package com.m3839.sdk.common;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Hands an HTTP status that is not OK, with the connection's status message, to the listener on
 * the main thread. The message is read when the task is built, while the connection is open.
 */
public final class ResponseErrorTask implements Runnable {
    public final OnHttpRequestListener listener;
    public final int statusCode;
    public final String message;

    public ResponseErrorTask(OnHttpRequestListener listener, int statusCode, HttpURLConnection connection) throws IOException {
        this.listener = listener;
        this.statusCode = statusCode;
        this.message = connection.getResponseMessage();
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onResponseError(statusCode, message);
        }
    }
}
