package com.m3839.sdk.common.view.floatedit;

import android.view.View;

/**
 * Click handler for the submit icon: the text goes back to the target field and the window closes.
 */
class InputClickListener implements View.OnClickListener {
    public final HykbFloatInputWindow window;

    public InputClickListener(HykbFloatInputWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.submit();
    }
}
