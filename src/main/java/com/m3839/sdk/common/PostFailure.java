package com.m3839.sdk.common;

/**
 * Pairs an HttpPostTask with its exception so both can be handed on as one Runnable.
 */
public final class PostFailure implements Runnable {
    public final HttpPostTask task;
    public final Exception exception;

    public PostFailure(HttpPostTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public final native void run();
}
