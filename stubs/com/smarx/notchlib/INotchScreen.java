// Stand-in for notchlib's INotchScreen (not served): the callback and the result it carries
// (whether the screen has a cutout, and the cutout rects in window pixels).
package com.smarx.notchlib;

import android.graphics.Rect;

import java.util.List;

public interface INotchScreen {

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects;
    }
}
