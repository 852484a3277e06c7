/*
 * Model contract with a single request method that reports through an OnRequestListener.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.OnRequestListener;

public interface LoginModelContract {

    void request(OnRequestListener listener);
}
