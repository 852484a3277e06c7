// Stand-in for notchlib's NotchScreenManager (not served): lets the window draw into the cutout
// area and reads the cutout of the window's display (DisplayCutout, API 28+), reporting it once the
// window is attached.
package com.smarx.notchlib;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * One shared instance sets short-edge cutout mode on API 28+ and, posted to the decor view,
 * reports cutout rects from the window insets, else on API 29+ the display's; below API 28 it
 * reports no notch.
 */
public class NotchScreenManager {
    private static final NotchScreenManager instance = new NotchScreenManager();

    private NotchScreenManager() {
    }

    public static NotchScreenManager getInstance() {
        return instance;
    }

    public void setDisplayInNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    public void getNotchInfo(final Activity activity, final INotchScreen.NotchScreenCallback callback) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
                info.notchRects = new ArrayList<Rect>();
                DisplayCutout cutout = readCutout(activity, decorView);
                if (cutout != null) {
                    info.notchRects.addAll(cutout.getBoundingRects());
                }
                info.hasNotch = !info.notchRects.isEmpty();
                callback.onResult(info);
            }
        });
    }

    /** The window's insets carry the cutout once laid out; before that, the display's own. */
    private static DisplayCutout readCutout(Activity activity, View decorView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        WindowInsets insets = decorView.getRootWindowInsets();
        if (insets != null && insets.getDisplayCutout() != null) {
            return insets.getDisplayCutout();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            return display.getCutout();
        }
        return null;
    }
}
