package com.m3839.sdk.common;

import com.m3839.sdk.common.http.listener.OnHttpBaseRequestListener;

/**
 * Error side of a requestBaseGet request: the listener an exception is reported to.
 */
public final class GetErrorTask {
    public final OnHttpBaseRequestListener listener;

    public GetErrorTask(OnHttpBaseRequestListener listener) {
        this.listener = listener;
    }
}
