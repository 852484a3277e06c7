/*
 * Parcelable record of a pending pop. writeToParcel and the parcel constructor both use the order
 * time, func, url, target. Any mismatch would shift every later field into the wrong slot.
 */
package com.m3839.sdk.anti;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * When a pending pop is due: time is the heartbeat tick it shows at; url and target are set only
 * when the answer carries url_info.
 */
public final class TimeInfo implements Parcelable {

    public int time;
    public String func;
    public String url;
    public String target;

    /**
     * With this constructor url and target stay null. Parcel carries a null string through, so
     * they also come back null.
     */
    public TimeInfo(int time, String func) {
        this.time = time;
        this.func = func;
    }

    public TimeInfo(int time, String func, String url, String target) {
        // Delegates so that time and func are assigned in one place.
        this(time, func);
        this.url = url;
        this.target = target;
    }

    public TimeInfo(Parcel parcel) {
        this.time = parcel.readInt();
        this.func = parcel.readString();
        this.url = parcel.readString();
        this.target = parcel.readString();
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * Change this order only together with the Parcel constructor.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(time);
        parcel.writeString(func);
        parcel.writeString(url);
        parcel.writeString(target);
    }

    public static final Parcelable.Creator<TimeInfo> CREATOR = new Parcelable.Creator<TimeInfo>() {
        public final TimeInfo createFromParcel(Parcel parcel) {
            return new TimeInfo(parcel);
        }

        public final TimeInfo[] newArray(int size) {
            return new TimeInfo[size];
        }
    };
}
