/*
 * Callback through which a model reports its data, or a failure code and message.
 */
package com.m3839.sdk.common.interfaces;

/**
 * Model 层请求结果回调
 */
public interface OnRequestListener {

    void loadSuccess(Object data);

    void loadFailure(int code, String msg);
}
