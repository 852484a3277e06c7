package com.m3839.sdk.common;

import com.m3839.sdk.common.http.listener.OnHttpBaseRequestListener;

/**
 * Error side of a NoopHttpManager.requestBasePost (the upload) request: the listener an exception is reported to.
 */
public final class StubErrorTask {
    public final OnHttpBaseRequestListener listener;

    public StubErrorTask(OnHttpBaseRequestListener listener) {
        this.listener = listener;
    }
}
