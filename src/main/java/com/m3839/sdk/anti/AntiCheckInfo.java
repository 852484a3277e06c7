package com.m3839.sdk.anti;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a check request. The native a(JSONObject) fills the fields and throws JSONException on
 * malformed input.
 */
public final class AntiCheckInfo {

    public int type;
    public ArrayList items;
    public String title;
    public int count;
    public AntiPopInfo popInfo;
    public ArrayList lines;
    public int level;

    public final native void a(JSONObject json) throws JSONException;

    public final int getType() {
        return type;
    }

    public final ArrayList getItems() {
        return items;
    }

    public final String getTitle() {
        return title;
    }

    public final int getCount() {
        return count;
    }
}
