package com.m3839.sdk.common;

/**
 * Pairs a GetErrorTask with its exception so both can be handed on as one Runnable.
 */
public final class DispatchFailure implements Runnable {
    public final GetErrorTask task;
    public final Exception exception;

    public DispatchFailure(GetErrorTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public final native void run();

}
