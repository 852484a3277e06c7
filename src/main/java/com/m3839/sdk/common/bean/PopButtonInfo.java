/*
 * Parcelable label and action pair for a pop button. Its fields are public and mutable. The parcel
 * constructor reads name then func, the order writeToParcel writes them.
 */
package com.m3839.sdk.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pop button: its label and the action (func) it runs.
 */
public class PopButtonInfo implements Parcelable {

    public String name;
    public String func;

    public PopButtonInfo(String name, String func) {
        this.name = name;
        this.func = func;
    }

    /**
     * Protected, so only CREATOR and subclasses rebuild an instance from a parcel.
     */
    protected PopButtonInfo(Parcel in) {
        name = in.readString();
        func = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor; either string may be null.
        dest.writeString(name);
        dest.writeString(func);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PopButtonInfo> CREATOR = new Creator<PopButtonInfo>() {
        @Override
        public PopButtonInfo createFromParcel(Parcel in) {
            return new PopButtonInfo(in);
        }

        @Override
        public PopButtonInfo[] newArray(int size) {
            return new PopButtonInfo[size];
        }
    };
}
