/*
 * Forwards a cancel-button click to the listener stored on the dialog at the moment of the click,
 * and does nothing when none is set.
 */
package com.m3839.sdk.common.dialog;

import android.view.View;

class AbstractDialogCancelClickListener implements View.OnClickListener{

    private final AbstractDialog dialog;

    AbstractDialogCancelClickListener(AbstractDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.onClickCancelListener != null)
            dialog.onClickCancelListener.onClick(view);
    }
}
