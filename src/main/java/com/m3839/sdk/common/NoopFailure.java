package com.m3839.sdk.common;

/**
 * Pairs a StubErrorTask with its exception so both can be handed on as one Runnable.
 */
public final class NoopFailure implements Runnable {
    public final StubErrorTask task;
    public final Exception exception;

    public NoopFailure(StubErrorTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public final native void run();

}
