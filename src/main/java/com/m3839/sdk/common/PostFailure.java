/*
 * Posted to the main thread when HttpPostTask's JSON POST throws; run reads the listener from that
 * task and reports the exception's message, which can be null, only if a listener exists.
 */
package com.m3839.sdk.common;

import com.m3839.sdk.common.http.bean.HttpResponse;

public final class PostFailure implements Runnable {
    public final HttpPostTask task;
    public final Exception exception;

    public PostFailure(HttpPostTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public final void run() {
        // An exception has no HTTP status, so the listener gets HttpResponse.CODE_EXCEPTION.
        if (task.listener != null) {
            task.listener.onResponseError(HttpResponse.CODE_EXCEPTION, exception.getMessage());
        }
    }
}
