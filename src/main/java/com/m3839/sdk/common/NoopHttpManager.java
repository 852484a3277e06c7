/*
 * Uploads form fields and files as multipart/form-data on a ThreadPoolUtil worker thread, then
 * hands the reply to parseBaseResponse. The body is built in a fixed order: writeParams emits one
 * text part per non-File entry, writeFile emits one part per File value, and a closing boundary
 * ends it. Each helper skips the other kind of value, so each entry is written once. Exceptions
 * are logged and reported on the main thread through NoopFailure, and the connection is closed in
 * finally.
 */
package com.m3839.sdk.common;

import com.m3839.sdk.common.http.base.IHttpManager;
import com.m3839.sdk.common.http.listener.OnHttpBaseRequestListener;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.FileUtils;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.ThreadPoolUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * Only requestBasePost (a multipart upload: text fields, then each File value as a "file" part)
 * and openURLConnection do work. Every other request method returns at once
 * without calling its listener.
 */
public final class NoopHttpManager extends IHttpManager {
    /**
     * Multipart separators of the upload body.
     */
    public static final String BOUNDARY = "----HykbSdkFormBoundary7MA4YWxk";
    /**
     * CRLF line breaks, as multipart bodies require; every part header line and every part end
     * uses it.
     */
    public static final String LINE_END = "\r\n";

    @Override
    public final void requestBasePost(String url, Map<String, Object> dataMap, Map<String, String> headers, OnHttpBaseRequestListener l) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public final void run() {
                HttpURLConnection connection = null;
                try {
                    connection = openURLConnection(url);
                    connection.setRequestMethod(HTTP_METHOD_POST);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    setHeaders(connection, headers);
                    // Opening the output stream connects, so the Content-Type carrying BOUNDARY
                    // and the caller headers must already be set.
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    // Text fields first, then every File value as a "file" part.
                    writeParams(NoopHttpManager.this, dataMap, out);
                    if (dataMap != null) {
                        // Files are sent in the map's iteration order, each under the same part
                        // name "file".
                        for (Object value : dataMap.values()) {
                            if (value instanceof File) {
                                writeFile(NoopHttpManager.this, (File) value, out);
                            }
                        }
                    }
                    // The closing delimiter is the boundary followed by "--". For a map holding
                    // "a" -> "1" and a File x.log, the body is: --BOUNDARY, a's part header and 1,
                    // --BOUNDARY, x.log's part header and bytes, then --BOUNDARY--.
                    out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes(CHARSET_UTF8));
                    out.flush();
                    out.close();
                    // The reply is read only after the body stream is closed.
                    parseBaseResponse(connection, l);
                } catch (Exception e) {
                    LogUtils.e(TAG, "upload " + url + " error:" + e);
                    HandlerUtils.runOnMainThread(new NoopFailure(new StubErrorTask(l), e));
                } finally {
                    closeConnection(connection);
                }
            }

        });

    }

    /**
     * Helpers that write form parameters or a file to the request stream. The manager is
     * passed in explicitly.
     */
    public static void writeParams(NoopHttpManager mgr, Map params, DataOutputStream out) throws Exception {
        if (params == null) {
            return;
        }
        // File values are skipped here; writeFile sends them.
        for (Object item : params.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            if (entry.getValue() instanceof File) {
                continue;
            }
            // A null value becomes an empty part rather than the text "null"; other values go
            // through String.valueOf.
            String part = "--" + BOUNDARY + LINE_END
                    + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                    + "Content-Type: text/plain; charset=" + CHARSET_UTF8 + LINE_END
                    + LINE_END
                    + (entry.getValue() == null ? "" : String.valueOf(entry.getValue())) + LINE_END;
            out.write(part.getBytes(CHARSET_UTF8));
        }
        // The logged count is the whole map size, File entries included.
        LogUtils.i(mgr.TAG, "writeParams " + params.size());
    }

    public static void writeFile(NoopHttpManager mgr, File file, DataOutputStream out) throws Exception {
        String head = "--" + BOUNDARY + LINE_END
                + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
                + "Content-Type: application/octet-stream" + LINE_END
                + LINE_END;
        out.write(head.getBytes(CHARSET_UTF8));
        // A missing or unreadable file throws here after its part header is already written, which
        // ends the upload in the caller's catch.
        FileInputStream in = new FileInputStream(file);
        try {
            FileUtils.copy(in, out);
        } finally {
            // Closed in finally so the file handle is released even when copying fails.
            in.close();
        }
        // This CRLF ends the file part so the next boundary starts on its own line.
        out.write(LINE_END.getBytes(CHARSET_UTF8));
        LogUtils.i(mgr.TAG, "writeFile " + file.getName() + " " + file.length());
    }

    @Override
    public final void requestBaseGet(String url, Map<String, Object> dataMap, Map<String, String> headers, OnHttpBaseRequestListener l) {

    }

    @Override
    public final void requestGet(String url, Map<String, Object> dataMap, OnHttpRequestListener l) {

    }

    @Override
    public final void requestPost(String url, Map<String, Object> dataMap, OnHttpRequestListener l) {

    }

    @Override
    public final void requestGet(String url, Map<String, Object> dataMap, Map<String, String> headers, OnHttpRequestListener l) {

    }

    @Override
    public final void requestPost(String url, Map<String, Object> dataMap, Map<String, String> headers, OnHttpRequestListener l) {

    }

    @Override
    public final void requestPost(String url, JSONObject json, OnHttpRequestListener l) {

    }

    @Override
    public final HttpURLConnection openURLConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setUseCaches(false);
        connection.setRequestProperty(REQ_PROPERTY_CONNECTION, REQ_VALUE_CONNECTION);
        return connection;
    }
}
