/*
 * Stops the spin when the popup closes. Cancelling also hides the loading view through
 * PopupAnimatorListener, and clearing the field makes the next startAnimation build a new
 * animator.
 */
package com.elrodex.gwcn.popup;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final IflytekPopup popup;

    PopupDismissListener(IflytekPopup popup)
    {
        this.popup = popup;
    }


    @Override
    public void onDismiss() {
        if(popup.objectAnimator!=null&&popup.objectAnimator.isRunning()){
            popup.objectAnimator.cancel();
            popup.objectAnimator = null;
        }
    }
}
