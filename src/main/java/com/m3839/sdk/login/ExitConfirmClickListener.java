/*
 * Click listener that passes its dialog and 1 to ExitTipDialog.a; the cancel listener passes 0
 * with the same kind of dialog.
 */
package com.m3839.sdk.login;

import android.view.View;

/**
 * 登录限制弹窗的确认按钮（切换账号）
 */
public final class ExitConfirmClickListener implements View.OnClickListener {
    public final ExitTipDialog dialog;

    public ExitConfirmClickListener(ExitTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ExitTipDialog.a(dialog, 1);
    }
}
