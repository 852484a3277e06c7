/*
 * Writes the popup field's trimmed text to the target field after every edit, so the target
 * follows along while the user types.
 */
package com.m3839.sdk.common.view.floatedit;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
    public final HykbFloatInputWindow window;

    public InputTextWatcher(HykbFloatInputWindow window) {
        this.window = window;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field rather than the changed span, so every edit rewrites the complete
        // target text.
        String inputText = window.inputEdit.getText().toString().trim();
        window.setTargetEditContent(inputText);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
