/*
 * Carries what the player needs about one video: its identity and titles, the source Uri or file
 * descriptor, cover and video dimensions, playback position and retry state, and a set of tracking
 * and source tags. The play controls and PlayerModel in this document read and update the same
 * bean. It crosses component boundaries as a Parcelable, so writeToParcel and the Parcel
 * constructor must list the fields in one shared order. Runtime-only references such as player,
 * fileDescriptor and viewClass are not parcelled, and clone makes a shallow copy that still shares
 * them.
 */
package com.vivo.video.player;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.video.player.model.LongVideoModel;
import com.vivo.video.player.realsdk.AbstractPlayer;

import e.b.c.a.log.Logger;

import java.io.FileDescriptor;
import java.util.Objects;

public class PlayerBean implements Parcelable, Cloneable {
    public int type;
    public String title;
    public String nickName;
    public String videoId;
    public String partnerVideoId;
    public AbstractPlayer player;
    public Uri videoUri;
    public Uri coverUri;
    public FileDescriptor fileDescriptor;
    public int coverWidth = 0;
    public int coverHeight = 0;
    public int currentPosition;
    /**
     * PlayerModel.shouldRetry compares this against maxRetryCount, and resetRetryCount sets it
     * back to 0; nothing in this class changes it.
     */
    public int retryCount = 0;
    /**
     * Expiry instant in epoch milliseconds, compared with System.currentTimeMillis() in
     * PlayerModel.isUrlAvailable. 0 means the URL never expires.
     */
    public long urlAvailableTime;
    /**
     * Total stream size. MobileNetPlayControlView scales it by the unplayed percentage and prints
     * it with two decimals; its unit is whatever the producer stored.
     */
    public double size;

    public String recordMark;
    public boolean showRecordMark;
    public boolean localVideo;
    public boolean isFirstPlay = true;// default is first play
    public long timestamp;

    public int sceneType;
    public String traceId;
    public String uploaderId;
    public String uploaderSource;
    public String channelId;
    public String ugcReqId;
    public String requestTime;
    public int ugcPageFrom;
    public int positionInData;
    public int videoWidth;
    public int videoHeight;
    public boolean fullWindow;
    public String maxVolume;
    public String meanVolume;
    public String moov;
    public boolean useCache = true;
    public int ugcPlayPosition;
    public String ugcSearchId;
    /**
     * Printed as replayCnt by toString and carried through the parcel.
     */
    public int mReplayCount;
    public boolean isFullScreen;
    public boolean isMuted;
    public int videoType;
    public int totalDuration;
    public String ksReqId;
    public String ksTag;
    /**视频来源*/
    public String videoSourceTag;

    /**
     * Runtime-only: it is not parcelled, printed or compared, so a bean rebuilt from a Parcel has
     * it null.
     */
    public Class viewClass;

    public int playbackIndex;

    public boolean isAutoPlayNext = false;

    public boolean completed;

    public boolean prepared;
    public boolean ready;// source already opened by a preload
    public int totalPlaySeconds;

    public String className;

    public String categoryId;

    public String clientTag;
    public String extraInfo1;
    public String extraInfo2;
    public String extraInfo3;
    public int videoSource;
    public int sourceType = 0;
    public int playStatus;
    public boolean smallWindow = false;
    public long createTime;
    public long lastUpdateTime;
    public long lastPlayTime;

    /**
     * 判断视频地址是否有效
     */
    public Boolean isVideoUrlValid(){
        return !TextUtils.isEmpty(getVideoUrl());
    }

    public LongVideoModel longVideoModel;

    public void setPlaybackIndex(int playbackIndex) {
        this.playbackIndex = playbackIndex;
    }

    public void setProgressTracker(MaxProgressTracker progressTracker) {
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    public void setFirstPlay(boolean firstPlay) {
        isFirstPlay = firstPlay;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public int getPlaybackIndex() {
        return playbackIndex;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public PlayerBean(){
        new SparseArray<>();
    }

    public void setAutoPlayNext(boolean autoPlayNext){
    }

    @Override
    public Object clone() {
        // Shallow field copy through Object.clone: player, videoUri, longVideoModel,
        // fileDescriptor and other references are shared with the original, so changing those
        // objects affects both beans. The class implements Cloneable, so the catch is not reached
        // in practice; if it were, the method would return null.
        PlayerBean o = null;
        try{
            o = (PlayerBean)super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.logException(e);
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so a subclass instance never equals a plain PlayerBean.
        // Only title, videoId, videoUri and coverUri are compared, so two beans that differ in
        // position, retries or tags are still equal.
        if (o == null || PlayerBean.class != o.getClass()) return false;
        PlayerBean bean = (PlayerBean) o;
        return Objects.equals(title, bean.title) &&
                Objects.equals(videoId, bean.videoId) &&
                Objects.equals(videoUri, bean.videoUri) &&
                Objects.equals(coverUri, bean.coverUri);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals(), so equal beans always hash alike.
        return Objects.hash(title, videoId, videoUri, coverUri);
    }

    @Override
    public String toString() {
        // Debug dump. It includes player but leaves out fileDescriptor, clientTag, the extraInfo
        // fields, sourceType, playStatus and the window and time fields. Some labels differ from
        // the field names, such as replayCnt, fw and mVideoSource.
        return "PlayerBean{" +
                "type=" + type +
                ", videoType=" + videoType +
                ", title='" + title + '\'' +
                ", nickName='" + nickName + '\'' +
                ", videoId='" + videoId + '\'' +
                ", partnerVideoId='" + partnerVideoId + '\'' +
                ", videoUri=" + videoUri +
                ", coverUri=" + coverUri +
                ", coverWidth=" + coverWidth +
                ", coverHeight=" + coverHeight +
                ", currentPosition=" + currentPosition +
                ", retryCount=" + retryCount +
                ", urlAvailableTime=" + urlAvailableTime +
                ", size=" + size +
                ", longVideoModel=" + longVideoModel +
                ", replayCnt=" + mReplayCount +
                ", recordMark='" + recordMark + '\'' +
                ", isShowRecordMark=" + showRecordMark +
                ", isLocalVideo=" + localVideo +
                ", isFirstPlay=" + isFirstPlay +
                ", sceneType=" + sceneType +
                ", traceId='" + traceId + '\'' +
                ", uploaderId='" + uploaderId + '\'' +
                ", uploaderSource='" + uploaderSource + '\'' +
                ", channelId='" + channelId + '\'' +
                ", ugcReqId='" + ugcReqId + '\'' +
                ", mRequestTime='" + requestTime + '\'' +
                ", ugcPageFrom=" + ugcPageFrom +
                ", positionInData=" + positionInData +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", fw=" + fullWindow +
                ", meanVolume='" + meanVolume + '\'' +
                ", maxVolume='" + maxVolume + '\'' +
                ", moov='" + moov + '\'' +
                ", useCache=" + useCache +
                ", ugcPlayPosition=" + ugcPlayPosition +
                ", ugcSearchId='" + ugcSearchId + '\'' +
                ", totalDuration=" + totalDuration +
                ", ksReqId='" + ksReqId + '\'' +
                ", ksTag='" + ksTag + '\'' +
                ", mVideoSource='" + videoSourceTag + '\'' +
                ", player=" + player +
                ", isAutoPlayNext=" + isAutoPlayNext +
                ", className='" + className + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", videoSource=" + videoSource +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because writeToParcel writes no file descriptor; the fileDescriptor field is
        // not parcelled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format. The Parcel constructor reads the same fields in
        // the same order, so adding, removing or reordering a field here needs the identical
        // change there, or every later field is read shifted. These fields are not written:
        // player, fileDescriptor, viewClass, timestamp, playbackIndex, completed, prepared, ready,
        // totalPlaySeconds, isFullScreen and isMuted.
        dest.writeInt(this.type);
        dest.writeInt(this.videoType);
        dest.writeString(this.title);
        dest.writeString(this.nickName);
        dest.writeString(this.videoId);
        dest.writeString(this.partnerVideoId);
        dest.writeParcelable(this.videoUri, flags);
        dest.writeParcelable(this.coverUri, flags);
        dest.writeInt(this.coverWidth);
        dest.writeInt(this.coverHeight);
        dest.writeInt(this.currentPosition);
        dest.writeInt(this.retryCount);
        dest.writeLong(this.urlAvailableTime);
        dest.writeDouble(this.size);
        // longVideoModel may be null; writeParcelable records the null and readParcelable gives
        // null back.
        dest.writeParcelable(this.longVideoModel, flags);
        dest.writeInt(this.mReplayCount);
        dest.writeString(this.recordMark);
        // Each boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.showRecordMark ? (byte) 1 : (byte) 0);
        dest.writeByte(this.localVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFirstPlay ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sceneType);
        dest.writeString(this.traceId);
        dest.writeString(this.uploaderId);
        dest.writeString(this.uploaderSource);
        dest.writeString(this.channelId);
        dest.writeString(this.ugcReqId);
        dest.writeString(this.requestTime);
        dest.writeInt(this.ugcPageFrom);
        dest.writeInt(this.positionInData);
        dest.writeInt(this.videoWidth);
        dest.writeInt(this.videoHeight);
        dest.writeByte(this.fullWindow ? (byte) 1 : (byte) 0);
        dest.writeString(this.meanVolume);
        dest.writeString(this.maxVolume);
        dest.writeString(this.moov);
        dest.writeByte(this.useCache ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ugcPlayPosition);
        dest.writeString(this.ugcSearchId);
        dest.writeInt(this.totalDuration);
        dest.writeString(this.ksReqId);
        dest.writeString(this.ksTag);
        dest.writeString(this.videoSourceTag);
        dest.writeByte(this.isAutoPlayNext ? (byte) 1 : (byte) 0);
        dest.writeString(this.className);
        dest.writeString(this.categoryId);
        dest.writeString(this.clientTag);
        dest.writeString(this.extraInfo1);
        dest.writeString(this.extraInfo2);
        dest.writeString(this.extraInfo3);
        dest.writeInt(this.videoSource);
        dest.writeInt(this.sourceType);
        dest.writeInt(playStatus);
        dest.writeByte(smallWindow ? (byte) 1 : (byte) 0);
        dest.writeLong(createTime);
        dest.writeLong(lastUpdateTime);
        dest.writeLong(lastPlayTime);
    }

    /**
     * Rebuilds a bean written by writeToParcel. Field initializers such as isFirstPlay = true and
     * useCache = true run first and are then overwritten by the parcelled values. Fields that are
     * not parcelled keep their initial values, for example a null player and a false isMuted.
     */
    protected PlayerBean(Parcel in) {
        new SparseArray<>();
        this.type = in.readInt();
        this.videoType = in.readInt();
        this.title = in.readString();
        this.nickName = in.readString();
        this.videoId = in.readString();
        this.partnerVideoId = in.readString();
        // Uri's class loader is passed so the concrete Uri subclass that was written can be found
        // when reading it back.
        this.videoUri = in.readParcelable(Uri.class.getClassLoader());
        this.coverUri = in.readParcelable(Uri.class.getClassLoader());
        this.coverWidth = in.readInt();
        this.coverHeight = in.readInt();
        this.currentPosition = in.readInt();
        this.retryCount = in.readInt();
        this.urlAvailableTime = in.readLong();
        this.size = in.readDouble();
        this.longVideoModel = in.readParcelable(LongVideoModel.class.getClassLoader());
        this.mReplayCount = in.readInt();
        this.recordMark = in.readString();
        this.showRecordMark = in.readByte() != 0;
        this.localVideo = in.readByte() != 0;
        this.isFirstPlay = in.readByte() != 0;
        this.sceneType = in.readInt();
        this.traceId = in.readString();
        this.uploaderId = in.readString();
        this.uploaderSource = in.readString();
        this.channelId = in.readString();
        this.ugcReqId = in.readString();
        this.requestTime = in.readString();
        this.ugcPageFrom = in.readInt();
        this.positionInData = in.readInt();
        this.videoWidth = in.readInt();
        this.videoHeight = in.readInt();
        this.fullWindow = in.readByte() != 0;
        this.meanVolume = in.readString();
        this.maxVolume = in.readString();
        this.moov = in.readString();
        this.useCache = in.readByte() != 0;
        this.ugcPlayPosition = in.readInt();
        this.ugcSearchId = in.readString();
        this.totalDuration = in.readInt();
        this.ksReqId = in.readString();
        this.ksTag = in.readString();
        this.videoSourceTag = in.readString();
        this.isAutoPlayNext = in.readByte() != 0;
        this.className = in.readString();
        this.categoryId = in.readString();
        this.clientTag = in.readString();
        this.extraInfo1 = in.readString();
        this.extraInfo2 = in.readString();
        this.extraInfo3 = in.readString();
        this.videoSource = in.readInt();
        this.sourceType = in.readInt();
        this.playStatus = in.readInt();
        this.smallWindow = in.readByte() != 0;
        this.createTime = in.readLong();
        this.lastUpdateTime = in.readLong();
        this.lastPlayTime = in.readLong();
    }

    public FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    /**
     * Returns the Uri's text form, or null when no Uri is set. isVideoUrlValid and
     * PlayerModel.isDefaultUrl both rely on this.
     */
    public String getVideoUrl() {
        if (videoUri == null) {
            return null;
        }
        return videoUri.toString();
    }

    public void setFileDescriptor(FileDescriptor fileDescriptor) {
        this.fileDescriptor = fileDescriptor;
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the protected Parcel constructor, and
     * newArray returns an array of the requested length filled with nulls.
     */
    public static final Creator<PlayerBean> CREATOR = new Creator<PlayerBean>() {
        @Override
        public PlayerBean createFromParcel(Parcel source) {
            return new PlayerBean(source);
        }

        @Override
        public PlayerBean[] newArray(int size) {
            return new PlayerBean[size];
        }
    };
}
