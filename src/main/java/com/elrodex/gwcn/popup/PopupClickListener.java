package com.elrodex.gwcn.popup;

import android.view.View;

/**
 * Click handler bound to one popup. onClick is implemented natively.
 */
class PopupClickListener implements View.OnClickListener {
    final IflytekPopup popup;

    PopupClickListener(IflytekPopup popup)
    {
        this.popup = popup;
    }



    @Override
    public native void onClick(View v);
}
