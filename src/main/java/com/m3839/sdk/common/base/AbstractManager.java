package com.m3839.sdk.common.base;

import android.app.Activity;

/**
 * Base for the SDK managers: the activity they show their dialogs on, and a log tag.
 */
public abstract class AbstractManager {

    public String TAG = getClass().getSimpleName();
    public Activity activity;

    /**
     * True without an activity or while it finishes, so late results are dropped.
     */
    public boolean isFinishing() {
        return activity == null || activity.isFinishing();
    }
}
