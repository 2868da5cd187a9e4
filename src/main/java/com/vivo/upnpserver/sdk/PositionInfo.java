/*
 * Carries a position and a duration as two ints through a Parcel and exposes them read-only
 * through getters.
 */
package com.vivo.upnpserver.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class PositionInfo implements Parcelable {

    private int position;
    private int duration;

    /**
     * Reads position and then duration, the same order writeToParcel writes them. Changing one
     * side alone misaligns the two fields.
     */
    protected PositionInfo(Parcel in) {
        position = in.readInt();
        duration = in.readInt();
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * IPushListener's stub uses this to rebuild the value it passes to onPositionChanged.
     */
    public static final Creator<PositionInfo> CREATOR = new Creator<PositionInfo>() {
        @Override
        public PositionInfo createFromParcel(Parcel in) {
            return new PositionInfo(in);
        }

        @Override
        public PositionInfo[] newArray(int size) {
            return new PositionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeInt(duration);
    }
}
