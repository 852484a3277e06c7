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

    /**
     * which 0 (cancel): exit the game through ExitClickListener; 1 (confirm): close the dialog and
     * open the login again for another account.
     */
    public static void a(ExitTipDialog dialog, int which) {
        LoginManager2 manager = LoginManager2.getInstance();
        if (which == 0) {
            new ExitClickListener(manager).onClick(dialog.getCancelTxt());
        } else {
            dialog.dismiss();
            manager.a(manager.activity);
        }
    }
}
