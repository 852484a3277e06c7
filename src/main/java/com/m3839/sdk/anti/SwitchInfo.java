/*
 * Parcelable holder that lets a pop's switch-account entry travel in a Bundle or Intent. The
 * parcel constructor reads the fields in the order writeToParcel writes them.
 */
package com.m3839.sdk.anti;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Switch-account entry of a pop: whether it shows and the action it runs.
 */
public final class SwitchInfo implements Parcelable {

    public boolean show;
    public String func;

    public SwitchInfo(boolean show, String func) {
        this.show = show;
        this.func = func;
    }

    public SwitchInfo(Parcel parcel) {
        // The boolean travels as an int: 1 for true, 0 for false. Any nonzero value reads back as
        // true.
        this.show = parcel.readInt() != 0;
        this.func = parcel.readString();
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        // This order must match the Parcel constructor: show first, then func.
        parcel.writeInt(show ? 1 : 0);
        parcel.writeString(func);
    }

    public static final Parcelable.Creator<SwitchInfo> CREATOR = new Parcelable.Creator<SwitchInfo>() {
        public final SwitchInfo createFromParcel(Parcel parcel) {
            return new SwitchInfo(parcel);
        }

        public final SwitchInfo[] newArray(int size) {
            return new SwitchInfo[size];
        }
    };
}
