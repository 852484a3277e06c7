/*
 * Immutable code and message pair. The four constants run from 2001 to 2004, and each factory
 * pairs one of them with a fixed message. A caller can branch on getCode() and show getMsg().
 */
package com.m3839.sdk.common.bean;

/**
 * Code and message handed to the SDK's callers. The static factories give the SDK's own outcomes
 * (not server codes).
 */
public class CommonRespCodeBean {

    /**
     * Compare results against these constants rather than against the message text.
     */
    public static final int CODE_LOGIN_CANCEL = 2001;
    public static final int CODE_EXIT_GAME = 2002;
    public static final int CODE_CLOSE_ANTI_DIALOG = 2003;
    public static final int CODE_INIT_MAINTENANCE = 2004;

    private final int code;
    private final String msg;

    public CommonRespCodeBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Each call builds a new instance and equals is not overridden, so compare codes, not objects.
     */
    public static CommonRespCodeBean errorLoginCancel() {
        return new CommonRespCodeBean(CODE_LOGIN_CANCEL, "取消登录");
    }

    public static CommonRespCodeBean errorExitGame() {
        return new CommonRespCodeBean(CODE_EXIT_GAME, "退出游戏");
    }

    public static CommonRespCodeBean errorCloseAntiDialog() {
        return new CommonRespCodeBean(CODE_CLOSE_ANTI_DIALOG, "关闭防沉迷弹窗");
    }

    public static CommonRespCodeBean errorInitMaintenance() {
        return new CommonRespCodeBean(CODE_INIT_MAINTENANCE, "游戏维护中");
    }
}
