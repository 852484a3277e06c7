package com.m3839.sdk.anti;

/**
 * Native reporting of check requests.
 */
public final class AntiReporter {

    // Reports a failed check request.
    public static native void a(String apiUrl, int count, String message);

    /**
     * Native overload; any result reaches the caller only through the given callback.
     */
    public static native void a(String tag, String title, int level, long interval, CheckCallback callback);
}
