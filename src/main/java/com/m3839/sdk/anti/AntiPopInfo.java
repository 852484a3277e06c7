/*
 * Holds one pop of a check answer: what the dialog shows (subtitle, texts, link, buttons,
 * real-name row, hint, remark) and the data the timers use (timeInfo, flags). AntiCheckInfo fills
 * a fresh instance through the setters and parse methods, each JSON section read on its own. The
 * parcel constructor and writeToParcel move it between components and must keep the same field
 * order.
 */
package com.m3839.sdk.anti;

import android.os.Parcel;
import android.os.Parcelable;

import com.m3839.sdk.common.bean.PopButtonInfo;
import com.m3839.sdk.common.bean.PopLinkInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AntiPopInfo implements Parcelable {

    public ArrayList texts;
    /**
     * AntiDialog.update overwrites it, and refreshCountdown splits it into minutes and seconds.
     */
    public int flags;
    public ArrayList buttons;
    /**
     * 1 marks the main pop and 2 the secondary one; AntiDialog and AntiCheckInfo choose pops by
     * it.
     */
    public int type;
    public String subtitle;
    public int code;
    public SwitchInfo switchInfo;
    public PopLinkInfo linkInfo;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field has to go at the
     * same place in both, or later values are read from the wrong slots.
     */
    public AntiPopInfo(Parcel parcel) {
        this.type = parcel.readInt();
        this.state = parcel.readInt();
        this.code = parcel.readInt();
        this.label = parcel.readString();
        this.subtitle = parcel.readString();
        this.texts = parcel.createStringArrayList();
        this.linkInfo = (PopLinkInfo) parcel.readParcelable(PopLinkInfo.class.getClassLoader());
        this.buttons = parcel.createTypedArrayList(PopButtonInfo.CREATOR);
        this.timeInfo = (TimeInfo) parcel.readParcelable(TimeInfo.class.getClassLoader());
        this.switchInfo = (SwitchInfo) parcel.readParcelable(SwitchInfo.class.getClassLoader());
        this.hint = parcel.readString();
        this.remark = parcel.readString();
        this.flags = parcel.readInt();
    }

    public AntiPopInfo() {}

    public final int getCode() {
        return code;
    }

    public final RealNameInfo getRealNameInfo() {
        return realNameInfo;
    }

    public final List<String> getTexts() {
        return texts;
    }

    /**
     * Replaces texts with a new list even when arr is null, so an answer without texts clears
     * older ones; optString turns each entry into a string.
     */
    public final void parseTextList(JSONArray arr) {
        this.texts = new ArrayList();
        if (arr == null) return;
        for (int idx = 0; idx < arr.length(); ++idx) {
            this.texts.add(arr.optString(idx));
        }
    }

    public final int getType() {
        return type;
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * Without a switch object switchInfo keeps its value; when keys are absent, show defaults to
     * false and func to "".
     */
    public final void parseSwitch(JSONObject json) {
        if (json == null) return;
        boolean enable = json.optBoolean("show");
        this.switchInfo = new SwitchInfo(enable, json.optString("func"));
    }

    public final void parseTimeInfo(JSONObject json) {
        if (json == null) return;
        // time is compared with HeartbeatTimer's tick count, not with seconds: the pending pop
        // shows once the ticks reach it.
        int seconds = json.optInt("time");
        String action = json.optString("func");
        JSONObject urlObj = json.optJSONObject("url_info");
        // url and target are only kept when url_info is present; the two-argument TimeInfo has
        // neither.
        if (urlObj != null) {
            this.timeInfo = new TimeInfo(seconds, action, urlObj.optString("url"), urlObj.optString("target"));
        } else {
            this.timeInfo = new TimeInfo(seconds, action);
        }
    }

    /**
     * Reads the buttons. Like parseTextList it always leaves a list; entries that are not objects
     * are skipped.
     */
    public final void a(JSONArray arr) {
        this.buttons = new ArrayList();
        if (arr == null) return;
        for (int idx = 0; idx < arr.length(); ++idx) {
            JSONObject obj = arr.optJSONObject(idx);
            if (obj != null) {
                this.buttons.add(new PopButtonInfo(obj.optString("name"), obj.optString("func")));
            }
        }
    }

    public final void parseLinkInfo(JSONObject json) {
        if (json == null) return;
        String label = json.optString("name");
        JSONObject urlObj = json.optJSONObject("url_info");
        if (urlObj != null) {
            this.linkInfo = new PopLinkInfo(label, urlObj.optString("url"), urlObj.optString("target"));
        } else {
            // A link without url_info gets an empty url, and AntiDialog then hides the link row.
            this.linkInfo = new PopLinkInfo(label, "", "");
        }
    }

    /**
     * The flags parameter is only passed on to the nested parcelables; the int written last is the
     * field flags.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.type);
        parcel.writeInt(this.state);
        parcel.writeInt(this.code);
        parcel.writeString(this.label);
        parcel.writeString(this.subtitle);
        parcel.writeStringList(this.texts);
        parcel.writeParcelable(this.linkInfo, flags);
        parcel.writeTypedList(this.buttons);
        parcel.writeParcelable(this.timeInfo, flags);
        parcel.writeParcelable(this.switchInfo, flags);
        parcel.writeString(this.hint);
        parcel.writeString(this.remark);
        parcel.writeInt(this.flags);
    }

    /**
     * AntiDialog shows the real-name row only when show is true, with name as its text.
     */
    public final void parseRealName(JSONObject json) {
        if (json == null) return;
        boolean visible = json.optBoolean("show");
        String caption = json.optString("name");
        this.realNameInfo = new RealNameInfo(visible, caption, json.optString("func"));
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setLabel(String lbl) {
        this.label = lbl;
    }

    public final PopLinkInfo getLinkInfo() {
        return linkInfo;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final ArrayList getButtons() {
        return buttons;
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public int state;
    public String hint;
    public RealNameInfo realNameInfo;
    public TimeInfo timeInfo;
    public String remark;
    public String label;

    /**
     * Rebuilds instances through the parcel constructor; Android looks this field up by its name
     * when reading the class from a parcel.
     */
    public static final Parcelable.Creator<AntiPopInfo> CREATOR;

    static {
        CREATOR = new Parcelable.Creator<AntiPopInfo>() {
            public final AntiPopInfo createFromParcel(Parcel parcel) {
                return new AntiPopInfo(parcel);
            }

            public final AntiPopInfo[] newArray(int size) {
                return new AntiPopInfo[size];
            }
        };
    }
}
