package com.vivo.video.dragbacklayout;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where the feed drew a video's cover (screen position and size, in px) and its cover style, so
 * the detail page can grow out of it and shrink back into it.
 */
public class ImageBean implements Parcelable {
    /**
     * Screen position of the cover in px, as read from the feed.
     */
    public int x;
    public int y;
    public int width;
    public int height;
    public String coverStyle;

    public ImageBean() {
    }

    /**
     * Reads in the same order writeToParcel writes: x, y, width, height, coverStyle. Changing one
     * order without the other shifts every later value.
     */
    protected ImageBean(Parcel in) {
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
        coverStyle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(width);
        dest.writeInt(height);
        // A null coverStyle is written and read back as null.
        dest.writeString(coverStyle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
