package com.m3839.sdk.anti;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * The model side of the anti-addiction check, as AntiCheckPresenter calls it.
 */
public interface AntiNetModel extends IBaseModel {

    void checkAnti(String gameId, String token, int ptid, long appTime, OnRequestListener listener);
}
