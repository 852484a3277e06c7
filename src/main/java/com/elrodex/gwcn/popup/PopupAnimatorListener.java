/*
 * Keeps the loading view in step with the spinner: the start of the animation shows the view if it
 * is hidden, and a cancel hides it if it is shown. The end and repeat events change nothing.
 */
package com.elrodex.gwcn.popup;

import android.animation.Animator;
import android.view.View;

class PopupAnimatorListener implements Animator.AnimatorListener {
    final IflytekPopup popup;

    PopupAnimatorListener(IflytekPopup popup)
    {
        this.popup = popup;
    }

    /**
     * The loading view shows while the animation runs.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        if(popup.view_loading!=null&& popup.view_loading.getVisibility()==View.INVISIBLE){
            popup.view_loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    /**
     * Cancels come from a record-button tap or from dismissal; an end without a cancel leaves the
     * view shown.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        if(popup.view_loading!=null&& popup.view_loading.getVisibility()==View.VISIBLE){
            popup.view_loading.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
