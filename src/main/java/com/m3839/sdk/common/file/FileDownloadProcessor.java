package com.m3839.sdk.common.file;

import com.m3839.sdk.common.HttpManager;
import com.m3839.sdk.common.http.bean.HttpResponse;
import com.m3839.sdk.common.http.listener.OnHttpBaseRequestListener;

/**
 * @Desc 文件下载工具
 */
public class FileDownloadProcessor extends IFileProcessor {

    public FileDownloadProcessor() {
        httpManager = HttpManager.getInstance();
    }

    public void downloadFile() {
        // Only positive values override the shared HttpManager. Zero or negative keeps whatever
        // timeout the singleton already holds.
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
                        // A null listener means download errors are ignored.
                        if (listener != null)
                            listener.onFailure(statusCode, message);
                    }

                    @Override
                    public native void onResponseSuccess(HttpResponse result) throws Exception;
                });
    }

    @Override
    public void start() {
        downloadFile();
    }
}
