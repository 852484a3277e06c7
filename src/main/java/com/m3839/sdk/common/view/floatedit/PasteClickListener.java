/*
 * Pastes clipboard text into the popup field, keeping only what the field's key listener accepts.
 */
package com.m3839.sdk.common.view.floatedit;

import android.text.TextUtils;
import android.view.View;

import com.m3839.sdk.common.util.ClipboardUtils;

class PasteClickListener implements View.OnClickListener {
    public final HykbFloatInputWindow window;

    public PasteClickListener(HykbFloatInputWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        String paste = ClipboardUtils.paste(window.context);
        String rightPaste = window.getRightText(paste);

        // Nothing is appended when the clipboard is empty or every character was filtered out.
        if (!TextUtils.isEmpty(rightPaste)) {
            window.inputEdit.append(rightPaste);
            // Puts the cursor at the end of the field after the appended text.
            window.inputEdit.setSelection(window.inputEdit.getText().length());
        }
    }
}
