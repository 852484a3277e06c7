package com.m3839.sdk.anti;

import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.util.Map;

/**
 * Hands the answer of one check request to its CheckCallback together with the request's URL and
 * parameters.
 */
public final class AntiRequestListener implements OnRequestListener {

    public final String url;
    public final Map<String, Object> params;
    public final CheckCallback callback;

    public AntiRequestListener(String url, Map<String, Object> params, CheckCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void loadSuccess(Object data) {
        try {
            callback.onResponseSuccess(url, params, (String) data);
        } catch (Exception e) {
            // An answer that does not parse counts as a failed check, with code -1.
            callback.onResponseError(url, params, -1, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public final void loadFailure(int code, String msg) {
        callback.onResponseError(url, params, code, msg);
    }
}
