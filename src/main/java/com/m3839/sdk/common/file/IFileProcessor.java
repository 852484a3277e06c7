package com.m3839.sdk.common.file;

import com.m3839.sdk.common.http.base.IHttpManager;

import java.io.File;

/**
 * @Desc 文件处理基类：地址、保存位置、超时与结果监听，start 开始处理
 */
public abstract class IFileProcessor {

    public IHttpManager httpManager;
    public String fileUrl;
    /**
     * Where the file is saved; its parent directories are created when missing.
     */
    public String filePath;
    /**
     * Zero or less keeps the HTTP manager's own timeout.
     */
    public int connectTimeout;
    public int readTimeout;
    public FileProcessListener listener;

    public abstract void start();

    /**
     * Both calls come on the main thread.
     */
    public interface FileProcessListener {
        void onSuccess(File file);

        void onFailure(int code, String msg);
    }
}
