package com.m3839.sdk.anti;

/**
 * Real-name row of a pop: whether it shows, its label and the action it runs.
 */
public final class RealNameInfo {

    public boolean show;
    public String name;
    public String func;

    public RealNameInfo(boolean show, String name, String func) {
        this.show = show;
        this.name = name;
        this.func = func;
    }
}
