/*
 * Passes each back-key event to onKeyCodeBackListener, then returns isBanKeyCodeBack: true
 * consumes the key and false leaves it to default handling. Any other key returns false and is not
 * handled here.
 */
package com.m3839.sdk.common.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AbstractBlankKeyListener implements DialogInterface.OnKeyListener{

    private final AbstractBlankDialog dialog;

    public AbstractBlankKeyListener(AbstractBlankDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dialog.onKeyCodeBackListener();
            return this.dialog.isBanKeyCodeBack();
        }
        return false;
    }
}
