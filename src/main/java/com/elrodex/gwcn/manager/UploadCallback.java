/*
 * Receives the outcome of the asynchronous log upload and only logs it. Any HTTP response,
 * including an error status, reaches onResponse and is logged with the success message.
 */
package com.elrodex.gwcn.manager;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class UploadCallback implements Callback {
    final LogManager manager;

    UploadCallback(LogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Call call, IOException e) {

        // Called for network errors or cancellation. The exception's text is appended to the
        // message.
        LogUtils.i("上传文件失败" + e);

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        LogUtils.i("上传文件成功" + response.message());
    }
}
