/*
 * Each time window insets are applied, stores the top system-window inset in the activity's
 * statusBarHeight.
 */
package com.elrodex.gwcn;

import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

class StatusBarInsetListener implements OnApplyWindowInsetsListener {
    final  SDKMainActivity activity;
    StatusBarInsetListener(SDKMainActivity activity){
        this.activity=activity;
    }
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        activity.statusBarHeight = insets.getSystemWindowInsetTop();
        // The consumed insets are returned, so child views such as the Unity view get no
        // system-window padding.
        return  insets.consumeSystemWindowInsets();
    }
}
