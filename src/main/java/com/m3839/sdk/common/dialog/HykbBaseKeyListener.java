/*
 * Back-key listener for HykbBaseDialogFragment: the back key is consumed when isInterceptBackEvent
 * returns true and left to default handling otherwise. Other keys return false.
 */
package com.m3839.sdk.common.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class HykbBaseKeyListener implements DialogInterface.OnKeyListener{

    private final HykbBaseDialogFragment dialog;

    public HykbBaseKeyListener(HykbBaseDialogFragment dialog){
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return this.dialog.isInterceptBackEvent();
        }
        return false;
    }
}
