package com.m3839.sdk.anti;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.m3839.sdk.anti.listener.AntiListener;
import com.m3839.sdk.common.base.AbstractManager;

/**
 * Holds what one anti-addiction run needs (activity, listener, presenter, game id and ptid) and
 * pauses the heartbeat while the game activity is in the background.
 */
public abstract class BaseAntiManager<P> extends AbstractManager {

    public AntiListener listener;
    public P presenter;
    public String gameId;
    public int ptid;
    private Application registeredApp;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
            // Play time is counted only while the game activity is in front.
            if (a == activity) {
                HeartbeatTimer.getInstance().setPaused(false);
            }
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a == activity) {
                HeartbeatTimer.getInstance().setPaused(true);
            }
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    };

    /**
     * Keeps the run's data, builds the presenter once and starts the check.
     */
    public void start(Activity activity, String gameId, int ptid, AntiListener listener) {
        this.activity = activity;
        this.gameId = gameId;
        this.ptid = ptid;
        this.listener = listener;
        if (presenter == null) {
            presenter = initPresenter();
        }
        startAnti();
    }

    public abstract P initPresenter();

    public abstract void startAnti();

    public void registerActivityLifecycleCallbacks() {
        if (activity == null || registeredApp != null) {
            return;
        }
        registeredApp = activity.getApplication();
        registeredApp.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregisterActivityLifecycleCallbacks() {
        // The application registered with is kept, so this works after release drops the activity.
        if (registeredApp == null) {
            return;
        }
        registeredApp.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        registeredApp = null;
    }
}
