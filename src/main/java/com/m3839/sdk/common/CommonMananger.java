package com.m3839.sdk.common;

import android.content.Context;

/**
 * Process-wide SDK state set at init: the application context, game id, orientation, election and
 * whether init has succeeded.
 */
public final class CommonMananger {

    private static final CommonMananger instance = new CommonMananger();

    private Context context;
    private String gameId;
    private int orientation;
    private int election;
    private boolean initOk;

    public static CommonMananger getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The first context set also registers the SDK's crash handler.
     */
    public void setContext(Context context) {
        if (this.context == null && context != null) {
            CrashHandler.init(context);
        }
        this.context = context;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getElection() {
        return election;
    }

    public void setElection(int election) {
        this.election = election;
    }

    public boolean isInitOk() {
        return initOk;
    }

    public void setInitOk(boolean initOk) {
        this.initOk = initOk;
    }
}
