package com.m3839.sdk.anti;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONObject;

public final class ForwardingRequestListener extends SimpleHttpRequestListener {
    public final OnRequestListener delegate;

    public ForwardingRequestListener(AntiRequestListener listener) {
        this.delegate = listener;
    }

    /**
     * Reads the answer's envelope: code 100 hands its "data" object (as text) to loadSuccess, any
     * other code goes to loadFailure with the answer's code and msg. A body that is not JSON
     * throws.
     */
    @Override
    public void onResult(String resp) throws Exception {
        JSONObject json = new JSONObject(resp);
        int code = json.optInt("code");
        if (code == 100) {
            JSONObject data = json.optJSONObject("data");
            delegate.loadSuccess(data != null ? data.toString() : "{}");
        } else {
            delegate.loadFailure(code, json.optString("msg"));
        }
    }

    /**
     * Errors go to the delegate's loadFailure with code and message unchanged.
     */
    @Override
    public void onError(int code, String msg) {
        delegate.loadFailure(code, msg);
    }
}
