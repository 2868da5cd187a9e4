/*
 * Holds one video row's values as filled in by a cursor-row builder: the numeric id, size,
 * duration and orientation, plus string fields such as the file path, MIME type and resolution.
 * Only the path, display name and id have getters; the other fields are read back only through
 * toString.
 */
package com.vivo.video.player.localvideo.item;

/**
 * 视频信息实体类
 */
public class VideoBean2 {

    /**
     * VideoProvider2 sets this to -1 when the cursor has no id column.
     */
    private int videoId;

    /**
     * In bytes; a long, so sizes above 2 GB are held as they are.
     */
    private long videoSize;

    /**
     * Set to -1 when the cursor has no duration column.
     */
    private long duration;

    /**
     * The file path from the MediaStore DATA column, or null when the cursor lacks that column.
     */
    private String data;

    private String mimeType;

    private String resolution;

    private String displayName;

    private String quanPin;

    private String livePhoto;

    /**
     * Set to -1 when the cursor has no orientation column.
     */
    private int orientation;

    public VideoBean2() {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setLivePhoto(String livePhoto) {
        this.livePhoto = livePhoto;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setQuanPin(String quanPin) {
        this.quanPin = quanPin;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    @Override
    public String toString() {
        return "VideoBean [videoId=" + videoId + ", videoSize=" + videoSize + ", duration="
                + duration + ", data=" + data + ", mimeType=" + mimeType + ", resolution="
                + resolution + ", diaplayName=" + displayName + ", quanPin=" + quanPin
                + ", livePhoto=" + livePhoto + ", orientation=" + orientation + "]";
    }

    public String getData() {
        return data;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
