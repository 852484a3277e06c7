package com.m3839.sdk.common.bean;

/**
 * A failed request's code, carried to the network-error dialogs.
 */
public class ErrorBean {

    private final int statusCode;

    public ErrorBean(int statusCode) {
        this.statusCode = statusCode;
    }

    public static ErrorBean get(int code) {
        return new ErrorBean(code);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
