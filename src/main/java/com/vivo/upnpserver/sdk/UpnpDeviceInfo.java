/*
 * Parcelable carrying one name string. writeToParcel writes it and the Parcel constructor reads it
 * back in the same order; CREATOR calls that constructor when Android unparcels it.
 */
package com.vivo.upnpserver.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One TV in the device list the UPnP service finds.
 */
public class UpnpDeviceInfo implements Parcelable {
    private String name;

    protected UpnpDeviceInfo(Parcel in) {
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<UpnpDeviceInfo> CREATOR = new Creator<UpnpDeviceInfo>() {
        @Override
        public UpnpDeviceInfo createFromParcel(Parcel in) {
            return new UpnpDeviceInfo(in);
        }

        @Override
        public UpnpDeviceInfo[] newArray(int size) {
            return new UpnpDeviceInfo[size];
        }
    };
}
