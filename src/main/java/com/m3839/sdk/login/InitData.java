/*
 * Holds the values of the init response, filled by a from its JSON. HykbLogin uses validity as the
 * cached-login lifetime in seconds, and election as the switch for the user status check.
 */
package com.m3839.sdk.login;

import org.json.JSONObject;

public final class InitData {
    public String account;
    public String nick;
    public int validity;
    public int election;
    public String maintenanceContent;

    public String getAccount() {
        return account;
    }

    public int getValidity() {
        return validity;
    }

    public String getNick() {
        return nick;
    }

    public int getElection() {
        return election;
    }

    public void parseMaintenance(JSONObject jsonObject) {
        jsonObject.optString("maintenanceStartTime");
        jsonObject.optString("maintenanceEndTime");
        // Only the maintenance text is kept. LoginManager shows it in the maintenance dialog.
        maintenanceContent = jsonObject.optString("maintenanceContent");
    }

    /**
     * Fills the fields from the init JSON. Missing keys leave "" for strings and 0 for numbers, so
     * a missing election turns the status check off.
     */
    public void a(JSONObject jsonObject) {
        account = jsonObject.optString("account");
        nick = jsonObject.optString("nick");
        validity = jsonObject.optInt("validity");
        election = jsonObject.optInt("election");
        // Present only while the game is under maintenance.
        JSONObject maintenance = jsonObject.optJSONObject("maintenance");
        if (maintenance != null) {
            parseMaintenance(maintenance);
        }
    }
}
