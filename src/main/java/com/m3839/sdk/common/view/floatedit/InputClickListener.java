package com.m3839.sdk.common.view.floatedit;

import android.view.View;

/**
 * Click handler for the submit icon, implemented natively.
 */
class InputClickListener implements View.OnClickListener {
    public final HykbFloatInputWindow window;

    public InputClickListener(HykbFloatInputWindow window) {
        this.window = window;
    }

    @Override
    public native void onClick(View v);
}
