/*
 * Span laid over the user-agreement link text in PrivacyDialog; it draws that text in a fixed hex
 * colour and turns the underline off.
 */
package com.elrodex.gwcn.dialog;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

class PrivacyDialog$4 extends UnderlineSpan {

    final PrivacyDialog dialog;

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#F67637"));
        ds.setUnderlineText(false);
    }

    PrivacyDialog$4(PrivacyDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
