package com.m3839.sdk.login;

import com.m3839.sdk.common.dialog.TipDialog;

public final class ExitTipDialog extends TipDialog {

    /**
     * Each button gets a listener built around this dialog.
     */
    public void bindButtons() {
        setOnCancelClickListener(new ExitCancelClickListener(this));
        setOnConfirmClickListener(new ExitConfirmClickListener(this));
    }

    public static native void a(ExitTipDialog dialog, int which);
}
