/*
 * Click listener that passes its dialog and 0 to ExitTipDialog.a; the confirm listener passes 1
 * instead.
 */
package com.m3839.sdk.login;

import android.view.View;

/**
 * 登录限制弹窗的取消按钮（退出游戏）
 */
public final class ExitCancelClickListener implements View.OnClickListener {
    public final ExitTipDialog dialog;

    public ExitCancelClickListener(ExitTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ExitTipDialog.a(dialog, 0);
    }
}
