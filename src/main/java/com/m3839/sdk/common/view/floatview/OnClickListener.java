package com.m3839.sdk.common.view.floatview;

import android.view.View;

/**
 * Click on a view inside a HykbFloatView; gets the float too, so the handler can cancel it.
 */
public interface OnClickListener {
    void onClick(HykbFloatView floatView, View view);
}
