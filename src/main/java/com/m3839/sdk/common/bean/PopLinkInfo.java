/*
 * Immutable Parcelable link: three final strings set once and read through getters. They are
 * written and read as name, url, target. Nothing checks the URL, so an empty or null value passes
 * through parcelling unchanged.
 */
package com.m3839.sdk.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pop link: its name, the URL it opens and the target it opens in.
 */
public class PopLinkInfo implements Parcelable {

    private final String name;
    private final String url;
    private final String target;

    public PopLinkInfo(String name, String url, String target) {
        this.name = name;
        this.url = url;
        this.target = target;
    }

    /**
     * All three fields are strings, so reading them in a different order than writeToParcel would
     * swap them silently.
     */
    protected PopLinkInfo(Parcel in) {
        name = in.readString();
        url = in.readString();
        target = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getTarget() {
        return target;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is name, url, target, and it must match the Parcel constructor.
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(target);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PopLinkInfo> CREATOR = new Creator<PopLinkInfo>() {
        @Override
        public PopLinkInfo createFromParcel(Parcel in) {
            return new PopLinkInfo(in);
        }

        @Override
        public PopLinkInfo[] newArray(int size) {
            return new PopLinkInfo[size];
        }
    };
}
