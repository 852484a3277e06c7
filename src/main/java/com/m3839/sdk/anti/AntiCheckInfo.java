package com.m3839.sdk.anti;

import java.util.ArrayList;

import org.json.JSONArray;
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

    /**
     * Reads the "data" object of a check answer. type is required; title holds the session token
     * that the next check sends back, count the beat interval in ms (1000 when absent), level the
     * beats until the next check (-1: none), items the pops to show now (popInfo is the first main
     * pop among them) and lines the pending pops that show at their time.
     */
    public final void a(JSONObject json) throws JSONException {
        type = json.getInt("type");
        title = json.optString("token", null);
        count = json.optInt("interval", 1000);
        level = json.optInt("next_check", -1);
        items = parsePops(json.optJSONArray("pops"));
        lines = parsePops(json.optJSONArray("pending"));
        popInfo = null;
        for (int idx = 0; idx < items.size() && popInfo == null; idx++) {
            AntiPopInfo pop = (AntiPopInfo) items.get(idx);
            if (pop.getType() == 1) popInfo = pop;
        }
    }

    private static ArrayList parsePops(JSONArray arr) throws JSONException {
        ArrayList pops = new ArrayList();
        if (arr == null) return pops;
        for (int idx = 0; idx < arr.length(); idx++) {
            JSONObject obj = arr.getJSONObject(idx);
            AntiPopInfo pop = new AntiPopInfo();
            pop.setType(obj.optInt("type"));
            pop.setState(obj.optInt("state"));
            pop.setCode(obj.optInt("code"));
            pop.setLabel(obj.optString("title"));
            pop.setSubtitle(obj.optString("content"));
            pop.parseTextList(obj.optJSONArray("texts"));
            pop.parseLinkInfo(obj.optJSONObject("link"));
            pop.a(obj.optJSONArray("buttons"));
            pop.parseTimeInfo(obj.optJSONObject("time"));
            pop.parseSwitch(obj.optJSONObject("switch"));
            pop.parseRealName(obj.optJSONObject("real_name"));
            pop.setHint(obj.optString("hint"));
            pop.setRemark(obj.optString("remark"));
            // Remaining seconds shown in the countdown text, and where a local countdown starts.
            pop.setFlags(obj.optInt("countdown"));
            pops.add(pop);
        }
        return pops;
    }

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
