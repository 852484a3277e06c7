package com.m3839.sdk.anti;

import android.view.View;

/**
 * Click handler bound to one dialog; the click is handled natively.
 */
public final class ClickListener implements View.OnClickListener {

    public final AntiDialog dialog;

    public ClickListener(AntiDialog dialog) {
        this.dialog = dialog;
    }

    public final native void onClick(View view);
}
