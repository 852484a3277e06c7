package com.m3839.sdk.anti;

import com.m3839.sdk.common.http.listener.OnLogHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.UrlUtils;

import java.util.Map;

import org.json.JSONObject;

public final class CheckCallback implements OnLogHttpRequestListener {

    public final OnRequestListener callback;
    public final AntiModel model;

    public CheckCallback(AntiModel model, OnRequestListener cb) {
        this.model = model;
        this.callback = cb;
    }

    /**
     * body is the answer's data object; a body that does not parse throws to the caller.
     */
    public final void onResponseSuccess(String url, Map<String, Object> params, String body) throws Exception {
        LogUtils.i(AntiModel.tagOf(model), "checkAnti onResponseSuccess:" + body);
        AntiCheckInfo info = new AntiCheckInfo();
        info.a(new JSONObject(body));
        if (callback != null) callback.loadSuccess(info);
    }

    /**
     * Notifies the caller first, then reports through AntiReporter with the URL built from url and
     * params, the error code and the message.
     */
    public final void onResponseError(String url, Map<String, Object> params, int errorCode, String errorMessage) {
        LogUtils.i(AntiModel.tagOf(model), "checkAnti onResponseError:" + errorCode + ",errorMessage:" + errorMessage);
        if (callback != null) callback.loadFailure(errorCode, errorMessage);
        AntiReporter.a(UrlUtils.getUrl(url, params), errorCode, errorMessage);
    }
}
