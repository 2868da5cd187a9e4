package com.vivo.playersdk.model;

/**
 * One selectable video rendition. The internal object is engine data that selectVideoTrack reads
 * back, such as ExoPlayer's (group, track) index pair.
 */
public class VideoTrackInfo {
    /**
     * Numbers stay 0 and strings null until their setters run.
     */
    private int width;
    private int height;
    private int bitrate;
    private String trackID;
    /**
     * Its type depends on the engine that filled it in; callers hand it back unchanged.
     */
    private Object internalObj;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getTrackID() {
        return trackID;
    }

    public void setTrackID(String trackID) {
        this.trackID = trackID;
    }

    public Object getInternalObj() {
        return internalObj;
    }

    public void setInternalObj(Object internalObj) {
        this.internalObj = internalObj;
    }
}
