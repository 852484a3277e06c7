package com.m3839.sdk.anti;

import android.view.View;

/**
 * Click handler of the real-name row of one dialog: it opens the real-name page.
 */
public final class ClickListener implements View.OnClickListener {

    public final AntiDialog dialog;

    public ClickListener(AntiDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.onRealName();
        }
    }
}
