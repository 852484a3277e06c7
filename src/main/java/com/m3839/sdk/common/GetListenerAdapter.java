package com.m3839.sdk.common;

import com.m3839.sdk.common.http.bean.HttpResponse;
import com.m3839.sdk.common.http.listener.OnHttpBaseRequestListener;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.StringUtils;

/**
 * Used by requestGet: reads the body as text on the worker thread and hands it to the
 * OnHttpRequestListener on the main thread. Errors already arrive on the main thread.
 */
public class GetListenerAdapter implements OnHttpBaseRequestListener {
    public final OnHttpRequestListener listener;

    public GetListenerAdapter(OnHttpRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponseSuccess(HttpResponse response) throws Exception {
        String result = StringUtils.streamToString(response.inputStream);
        HandlerUtils.runOnMainThread(new ResponseSuccessTask(listener, result));
    }

    @Override
    public void onResponseError(int code, String msg) {
        if (listener != null) {
            listener.onResponseError(code, msg);
        }
    }
}
