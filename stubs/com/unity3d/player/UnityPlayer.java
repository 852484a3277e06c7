// Stand-in for Unity's UnityPlayer (not served): the view that hosts the game. It keeps its run
// state (paused, focused, destroyed) and, in place of the engine, prints and keeps every message
// sent to the game scripts in sentMessages.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";
    /** Every msg passed to UnitySendMessage, in order. */
    public static final List<String> sentMessages = new CopyOnWriteArrayList<String>();

    private final IUnityPlayerLifecycleEvents lifecycleEvents;
    private boolean paused;
    private boolean focused;
    private boolean destroyed;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("UnitySendMessage " + obj + "." + method + ": " + msg);
        sentMessages.add(msg);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        if (!destroyed) {
            paused = false;
        }
    }

    public void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    /** Whether the game window has focus, as last told by windowFocusChanged. */
    public boolean hasWindowFocusForGame() {
        return focused;
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d(TAG, "configurationChanged " + newConfig);
    }

    /** The game takes input only while it runs. */
    public boolean injectEvent(InputEvent event) {
        if (destroyed || paused) {
            return false;
        }
        Log.d(TAG, "injectEvent " + event);
        return true;
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        paused = true;
        removeAllViews();
        if (lifecycleEvents != null) {
            lifecycleEvents.onUnityPlayerQuitted();
        }
    }
}
