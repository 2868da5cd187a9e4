/*
 * Plain mutable holder for one video's attributes, with a getter and setter per field and no
 * checks on any value; toString joins the fields into one readable line.
 */
package com.vivo.playengine.engine.provider;

public class VideoBean {
    /**
     * No constructor assigns these, so until they are set the numeric fields read 0 and the
     * strings read null.
     */
    private int mVideoId;
    private int mVideoSize;
    /**
     * A long, unlike the int id and size fields; this class does not fix its unit.
     */
    private long mDuration;
    private String mData;
    private String mMimeType;
    private String mResolution;
    private String mDiaplayName;
    private String mQuanPin;
    private String mLivePhoto;
    private String mRecyclerId;
    private int mOrientation;

    public int getVideoId() {
        return mVideoId;
    }

    public void setVideoId(int videoId) {
        mVideoId = videoId;
    }

    public int getVideoSize() {
        return mVideoSize;
    }

    public void setVideoSize(int videoSize) {
        mVideoSize = videoSize;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public String getResolution() {
        return mResolution;
    }

    public void setResolution(String resolution) {
        mResolution = resolution;
    }

    public String getDiaplayName() {
        return mDiaplayName;
    }

    public void setDiaplayName(String diaplayName) {
        mDiaplayName = diaplayName;
    }

    public String getQuanPin() {
        return mQuanPin;
    }

    public void setQuanPin(String quanPin) {
        mQuanPin = quanPin;
    }

    public String getLivePhoto() {
        return mLivePhoto;
    }

    public void setLivePhoto(String livePhoto) {
        mLivePhoto = livePhoto;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public String getRecyclerId() {
        return mRecyclerId;
    }

    public void setRecyclerId(String recyclerId) {
        mRecyclerId = recyclerId;
    }

    @Override
    public String toString() {
        // Prints every field except mRecyclerId, in the form "VideoBean [videoId=3, videoSize=...,
        // ...]", with unset strings shown as "null".
        return "VideoBean [videoId=" + mVideoId + ", videoSize=" + mVideoSize + ", duration=" + mDuration + ", data=" + mData
                + ", mimeType=" + mMimeType + ", resolution=" + mResolution + ", diaplayName=" + mDiaplayName
                + ", quanPin=" + mQuanPin + ", livePhoto=" + mLivePhoto + ", orientation=" + mOrientation + "]";
    }
}
