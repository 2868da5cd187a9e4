/*
 * Parcelable wrapper of one name string. writeToParcel writes it and the Parcel constructor reads
 * it back, so both must keep the same order if fields are added.
 */
package com.vivo.upnpserver.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The TV a cast is connected to, sent by the UPnP service. a() is its name.
 */
public class DeviceInfo implements Parcelable {
    private String name;

    protected DeviceInfo(Parcel in) {
        name = in.readString();
    }

    public String a() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR lets Android rebuild single instances and arrays of them from a Parcel.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
