package com.m3839.sdk.common.view.floatedit;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Handles the IME action key for the popup's edit field.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
    public final HykbFloatInputWindow window;

    public EditorActionListener(HykbFloatInputWindow window) {
        this.window = window;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The IME's done/send/go/search/next key, or Enter pressed, submits like the submit icon.
        boolean imeAction = actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_NEXT;
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (!imeAction && !enter) {
            return false;
        }
        window.submit();
        return true;
    }
}
