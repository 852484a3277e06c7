package com.m3839.sdk.common;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;

/**
 * Used by requestPost: the same hand-over as GetListenerAdapter.
 */
public final class PostListenerAdapter extends GetListenerAdapter {

    public PostListenerAdapter(OnHttpRequestListener listener) {
        super(listener);
    }
}
