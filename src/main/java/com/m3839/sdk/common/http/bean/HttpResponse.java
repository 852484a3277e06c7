package com.m3839.sdk.common.http.bean;

import java.io.InputStream;

/**
 * A 200 response handed to OnHttpBaseRequestListener before its body is read. The stream is only
 * open during onResponseSuccess; the connection is closed after it returns.
 */
public class HttpResponse {

    /**
     * Code given to listeners when the request failed with an exception (no connection, timeout,
     * bad body) rather than with an HTTP status.
     */
    public static final int CODE_EXCEPTION = -1;

    public final int code;
    /**
     * -1 when the server sent no Content-Length.
     */
    public final long contentLength;
    public final InputStream inputStream;

    public HttpResponse(int code, long contentLength, InputStream inputStream) {
        this.code = code;
        this.contentLength = contentLength;
        this.inputStream = inputStream;
    }
}
