/*
 * Clickable span over the privacy-policy link text; a tap asks the owning PrivacyDialog to show
 * its privacy web dialog.
 */
package com.elrodex.gwcn.dialog;

import android.text.style.ClickableSpan;
import android.view.View;

class PrivacyDialog$7 extends ClickableSpan {

    final PrivacyDialog dialog;

    PrivacyDialog$7(PrivacyDialog dialog) {
        super();
        this.dialog = dialog;
    }



    @Override
    public void onClick(View widget) {
        dialog.showPrivacyUrl();
    }
}
