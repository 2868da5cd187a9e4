/*
 * Carries a host name and port number through a Parcel. No getters are declared, so only
 * writeToParcel reads the fields.
 */
package com.vivo.upnpserver.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnInfo implements Parcelable {
    private String hostName;
    private int portNumber;

    /**
     * Reads the string and then the int, matching writeToParcel, and both sides must keep that
     * order.
     */
    protected ConnInfo(Parcel in) {
        hostName = in.readString();
        portNumber = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hostName);
        dest.writeInt(portNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConnInfo> CREATOR = new Creator<ConnInfo>() {
        @Override
        public ConnInfo createFromParcel(Parcel in) {
            return new ConnInfo(in);
        }

        @Override
        public ConnInfo[] newArray(int size) {
            return new ConnInfo[size];
        }
    };

}
