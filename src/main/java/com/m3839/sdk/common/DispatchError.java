package com.m3839.sdk.common;

/**
 * Pairs a PostErrorTask with its exception so both can be handed on as one Runnable.
 */
public final class DispatchError implements Runnable {
    public final PostErrorTask task;
    public final Exception exception;

    public DispatchError(PostErrorTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public final native void run();

}
