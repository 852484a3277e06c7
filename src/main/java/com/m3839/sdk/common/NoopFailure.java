/*
 * Carries a failed multipart upload from NoopHttpManager.requestBasePost to the main thread, where
 * run gives the exception's message, which may be null, to the StubErrorTask's listener when one
 * is set.
 */
package com.m3839.sdk.common;

import com.m3839.sdk.common.http.bean.HttpResponse;

public final class NoopFailure implements Runnable {
    public final StubErrorTask task;
    public final Exception exception;

    public NoopFailure(StubErrorTask task, Exception exception) {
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
