package com.elrodex.gwcn;

import android.graphics.Rect;

import com.lorlenix.underWorld.kimi.GameSDKUnity3DCallback;
import com.smarx.notchlib.INotchScreen;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The activity reference is its only state.
 */
class NotchResultCallback implements INotchScreen.NotchScreenCallback {
    final  SDKMainActivity activity;
    NotchResultCallback(SDKMainActivity activity){
        this.activity=activity;
    }
    /**
     * Sends the unsafe margins to Unity, all 0 when there is no cutout. With several cutouts each
     * side takes the largest margin.
     */
    @Override
    public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
        JSONObject insets = activity.doGetUnSafeRects(null);
        if (notchScreenInfo.hasNotch && notchScreenInfo.notchRects != null) {
            for (Rect rect : notchScreenInfo.notchRects) {
                JSONObject one = activity.doGetUnSafeRects(rect);
                Iterator<String> keys = one.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        insets.put(key, Math.max(insets.optInt(key), one.optInt(key)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        GameSDKUnity3DCallback.doGetSafeInsetRects(insets);
    }
}
