package com.elrodex.gwcn;

import android.app.Application;
import android.content.Context;

import com.elrodex.gwcn.core.BuglyManager;

/**
 * Named in the manifest. Keeps the application context for classes without one (FileManager) and
 * starts crash reporting at launch.
 */
public class MainApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        BuglyManager.init(this);
    }
}
