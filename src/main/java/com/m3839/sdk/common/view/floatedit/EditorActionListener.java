package com.m3839.sdk.common.view.floatedit;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Handles the IME action key for the popup's edit field; the handler is native.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
    public final HykbFloatInputWindow window;

    public EditorActionListener(HykbFloatInputWindow window) {
        this.window = window;
    }

    @Override
    public native boolean onEditorAction(TextView v, int actionId, KeyEvent event);
}
