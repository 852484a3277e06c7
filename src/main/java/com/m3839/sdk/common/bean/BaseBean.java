package com.m3839.sdk.common.bean;

/**
 * Common shape of a server answer: code, message and the parsed data.
 */
public class BaseBean {

    public int code;
    public String msg;
    public Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
