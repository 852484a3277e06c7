/*
 * Receives the init outcome: the returned data, a failure code bean, or a notice that init had
 * already finished.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.CommonRespCodeBean;

/**
 * 初始化结果回调；onInited 表示此前已初始化完成
 */
public interface InitCallback {

    void onInitSuccess(InitData data);

    void onInitFailure(CommonRespCodeBean data);

    void onInited();
}
