/*
 * Clickable span over the agreement link text; a tap asks the owning PrivacyDialog to show its
 * agreement web dialog.
 */
package com.elrodex.gwcn.dialog;

import android.text.style.ClickableSpan;
import android.view.View;

class PrivacyDialog$6 extends ClickableSpan {

    final PrivacyDialog dialog;

    PrivacyDialog$6(PrivacyDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        dialog.showUserAgreeUrl();
    }
}
