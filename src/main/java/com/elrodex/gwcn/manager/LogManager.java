/*
 * Uploads log files to a server as one multipart form POST. The request is sent asynchronously by
 * OkHttp, and its outcome goes only to UploadCallback, which logs it. The instance from
 * getInstance holds the OkHttpClient used for every upload.
 */
package com.elrodex.gwcn.manager;

import com.elrodex.gwcn.Config;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LogManager {
    /**
     * Lazy singleton: it returns at once when the instance exists. Otherwise it takes the lock and
     * checks again before creating the instance.
     */
    public static LogManager getInstance(){
        if (logManager != null) {
            return logManager;
        }
        synchronized ("aaa"){
            if (logManager == null) {
                logManager = new LogManager();
            }else {
                return logManager;
            }
        }
        return logManager;
    }

    private static LogManager logManager;

    public void writLog(String log) {
    }

    /**
     * One client is kept per LogManager and reused across uploads, so connections and the
     * dispatcher are shared.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * 以 multipart 表单上传日志文件，地址取设置 gwcn.upload.url，默认 Config.UploadLogUrl
     */
    public void uploadLog(File[] file) {
        // Each file becomes its own part named "file", carrying its file name and sent as
        // text/plain. An empty array leaves no parts, and OkHttp's build() throws on a multipart
        // body with no parts.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File f : file) {
            builder.addFormDataPart("file", f.getName(), RequestBody.create(MediaType.get("text/plain"), f));
        }
        Request request = new Request.Builder()
                .url(System.getProperty("gwcn.upload.url", Config.UploadLogUrl))
                .post(builder.build())
                .build();
        // enqueue returns at once, and the callback later runs on an OkHttp background thread.
        client.newCall(request).enqueue(new UploadCallback(this));
    }
}
