/*
 * Forwards each check to AntiReporter.a. The caller's listener is wrapped in a new CheckCallback
 * built with this model.
 */
package com.m3839.sdk.anti;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * Sends the check request; its answer comes back through CheckCallback.
 */
public final class AntiModel implements AntiNetModel {

    private final String TAG = "AntiModel";
    public final AntiCheckPresenter presenter;

    public AntiModel(AntiCheckPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * TAG is private, so this static accessor is how other code reads it.
     */
    public static String tagOf(AntiModel model) {
        return model.TAG;
    }

    @Override
    public final void checkAnti(String gameId, String token, int ptid, long appTime, OnRequestListener listener) {
        // A fresh callback is built per call, so separate checks never share one.
        AntiReporter.a(gameId, token, ptid, appTime, new CheckCallback(this, listener));
    }
}
