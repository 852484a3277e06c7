package com.elrodex.gwcn;

import com.smarx.notchlib.INotchScreen;

/**
 * Result handling is native. The activity reference is its only state.
 */
class NotchResultCallback implements INotchScreen.NotchScreenCallback {
    final  SDKMainActivity activity;
    NotchResultCallback(SDKMainActivity activity){
        this.activity=activity;
    }
    @Override
    public native void onResult(INotchScreen.NotchScreenInfo notchScreenInfo);
}
