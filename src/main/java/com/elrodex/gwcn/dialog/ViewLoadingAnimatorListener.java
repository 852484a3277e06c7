/*
 * Keeps the Builder's loading view in step with the record-button spin: the view shows when the
 * animation starts and hides when it is cancelled. End and repeat events change nothing, so only a
 * cancel hides the view.
 */
package com.elrodex.gwcn.dialog;

import android.animation.Animator;
import android.view.View;

class ViewLoadingAnimatorListener implements Animator.AnimatorListener {
    /**
     * Holds the Builder so the listener can reach its package-visible view_loading field.
     */
    final CenterDialog.Builder builder;

    ViewLoadingAnimatorListener(CenterDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (builder.view_loading != null && builder.view_loading.getVisibility() == View.INVISIBLE) {
            builder.view_loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (builder.view_loading != null && builder.view_loading.getVisibility() == View.VISIBLE) {
            builder.view_loading.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
