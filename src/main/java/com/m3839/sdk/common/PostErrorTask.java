package com.m3839.sdk.common;

import com.m3839.sdk.common.http.listener.OnHttpBaseRequestListener;

/**
 * Error side of a requestBasePost request: the listener an exception is reported to.
 */
public final class PostErrorTask {
    public final OnHttpBaseRequestListener listener;

    public PostErrorTask(OnHttpBaseRequestListener listener) {
        this.listener = listener;
    }
}
