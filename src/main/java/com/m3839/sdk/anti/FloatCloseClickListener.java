/*
 * Closes the float when its close button is tapped. It cancels the float view and clears the
 * manager's hykbFloatView, so a later dismissAntiFloat does not cancel it again.
 */
package com.m3839.sdk.anti;

import android.view.View;
import android.widget.ImageView;

import com.m3839.sdk.common.view.floatview.HykbFloatView;
import com.m3839.sdk.common.view.floatview.OnClickListener;

public final class FloatCloseClickListener implements OnClickListener {
    public final AntiManager manager;

    public FloatCloseClickListener(AntiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(HykbFloatView view, View v) {
        ImageView imageView = (ImageView) v;
        view.cancel();
        manager.hykbFloatView = null;
    }
}
