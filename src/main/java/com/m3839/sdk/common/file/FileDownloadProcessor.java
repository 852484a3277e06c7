/*
 * Downloads fileUrl to filePath through the shared HttpManager and reports to listener. The fields
 * are inherited from IFileProcessor and are read when start runs, so they must be set first.
 * Positive timeouts are set on the HttpManager singleton, not on this one request. The body is
 * written on the worker thread into a ".tmp" file, which is renamed over filePath. Success is then
 * posted to the main thread.
 */
package com.m3839.sdk.common.file;

import com.m3839.sdk.common.HttpManager;
import com.m3839.sdk.common.http.bean.HttpResponse;
import com.m3839.sdk.common.http.listener.OnHttpBaseRequestListener;
import com.m3839.sdk.common.util.FileUtils;
import com.m3839.sdk.common.util.HandlerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @Desc 文件下载工具
 */
public class FileDownloadProcessor extends IFileProcessor {

    public FileDownloadProcessor() {
        httpManager = HttpManager.getInstance();
    }

    public void downloadFile() {
        // Zero or negative values leave the manager's current timeouts unchanged.
        if (connectTimeout > 0) {
            httpManager.setConnectTimeout(connectTimeout);
        }
        if (readTimeout > 0) {
            httpManager.setReadTimeout(readTimeout);
        }
        httpManager.requestBaseGet(fileUrl, null, null,
                new OnHttpBaseRequestListener() {

                    @Override
                    public void onResponseError(int statusCode, String message) {
                        // With no listener set, a failed download is reported nowhere.
                        if (listener != null)
                            listener.onFailure(statusCode, message);
                    }

                    @Override
                    public void onResponseSuccess(HttpResponse result) throws Exception {
                        // Runs on the worker thread. The body goes to a ".tmp" file that replaces
                        // filePath only when complete; a failure here reaches onResponseError.
                        final File file = new File(filePath);
                        // Parent directories are created first so that FileOutputStream can open
                        // the temporary file.
                        File parent = file.getParentFile();
                        if (parent != null && !parent.exists()) {
                            parent.mkdirs();
                        }
                        File tmp = new File(filePath + ".tmp");
                        InputStream in = result.inputStream;
                        OutputStream out = new FileOutputStream(tmp);
                        // The finally closes both streams even when the copy throws, and the
                        // exception still propagates to the request.
                        try {
                            FileUtils.copy(in, out);
                        } finally {
                            out.close();
                            in.close();
                        }
                        // File.renameTo's behaviour with an existing target depends on the
                        // platform, so the old file is removed first.
                        if (file.exists()) {
                            file.delete();
                        }
                        // When the rename fails, the complete download is left in the ".tmp" file.
                        if (!tmp.renameTo(file)) {
                            throw new IOException("rename failed: " + file);
                        }
                        // file is final so that the posted Runnable can capture it.
                        HandlerUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onSuccess(file);
                            }
                        });
                    }
                });
    }

    /**
     * The IFileProcessor entry point, which only begins the download.
     */
    @Override
    public void start() {
        downloadFile();
    }
}
