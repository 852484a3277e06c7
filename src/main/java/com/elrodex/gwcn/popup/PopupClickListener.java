package com.elrodex.gwcn.popup;

import android.view.View;

/**
 * Click handler of the popup's record button: each tap toggles its selected state; selected starts
 * the spin, deselected stops it and hides the loading view.
 */
class PopupClickListener implements View.OnClickListener {
    final IflytekPopup popup;

    PopupClickListener(IflytekPopup popup)
    {
        this.popup = popup;
    }



    @Override
    public void onClick(View v) {
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            popup.startAnimation(v);
        } else if (popup.objectAnimator != null && popup.objectAnimator.isRunning()) {
            popup.view_loading.setVisibility(View.INVISIBLE);
            popup.objectAnimator.cancel();
        }
    }
}
