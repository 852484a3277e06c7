package com.m3839.sdk.anti;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

public final class ForwardingRequestListener extends SimpleHttpRequestListener {
    public final OnRequestListener delegate;

    public ForwardingRequestListener(AntiRequestListener listener) {
        this.delegate = listener;
    }

    @Override
    public native void onResult(String resp) throws Exception;

    /**
     * Errors go to the delegate's loadFailure with code and message unchanged. Success handling is
     * native.
     */
    @Override
    public void onError(int code, String msg) {
        delegate.loadFailure(code, msg);
    }
}
