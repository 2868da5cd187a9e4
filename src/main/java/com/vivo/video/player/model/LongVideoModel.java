/*
 * Parcelable holder of the playback, episode, DLNA, VIP and download state of one long video.
 * writeToParcel and the Parcel constructor move the fields in one fixed sequence that differs from
 * the declaration order. CREATOR uses that constructor to rebuild instances on the receiving side.
 * Any field that is added or moved must change in both methods at the same position, or every
 * later value is read into the wrong field. toString lists every field except extraInfo.
 */
package com.vivo.video.player.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LongVideoModel implements Parcelable {

    // 长视频相关信息

    public String dramaId;//电视剧id

    public int definition;//当前视频清晰度

    public String partnerMediaId;

    public int longVideoType;//长视频的种类

    public int episodeNum;//剧集的编号

    public long releaseDate;//剧集的发行日期

    public String channelId; //当前正在播放的剧集所属的频道ID

    public String episodeTitle;//剧集标题

    public String videoSource;

    public int preview;

    public boolean isDlnaing;

    public String episodeId;

    public int playProgress;

    /**
     * Defaults to true only for objects built with the no-arg constructor; the Parcel constructor
     * overwrites it with the value that was sent.
     */
    public boolean isSupportDlna = true;

    public boolean isPreview;

    public int previewDuration;

    public int duration;

    /**
     * Like isSupportDlna, this default of 1 is replaced by the written value when an object is
     * unmarshalled.
     */
    public int needTicket = 1;//播放是否需要票

    public boolean needRetryGetUrl;

    public int preloadHit;

    public int updateNum;

    public String dlnaUrl;  // Dlna url

    /**
     * Written with writeParcelable, so its runtime class must provide a CREATOR or reading it back
     * fails; null is allowed and reads back as null.
     */
    public IExtendModel extendModel1;

    public int playRight;

    public boolean isVipFree;

    public int vip;

    public boolean needUpgrade;

    public String upgradeDesc;

    public String downloadContentId;

    public String downloadFilePath;

    public int downloadDefinition;

    public String downloadVideoSource;
    //下载状态
    public int download;

    public String memberPartner;
    //扩展标记
    public int extraInfo;

    /**
     * Leaves every field at its declared default.
     */
    public LongVideoModel() {
    }

    @Override
    public String toString() {
        return "LongVideoModel{" +
                "dramaId='" + dramaId + '\'' +
                ", definition=" + definition +
                ", partnerMediaId='" + partnerMediaId + '\'' +
                ", longVideoType=" + longVideoType +
                ", episodeNum=" + episodeNum +
                ", releaseDate=" + releaseDate +
                ", channelId='" + channelId + '\'' +
                ", episodeTitle='" + episodeTitle + '\'' +
                ", videoSource='" + videoSource + '\'' +
                ", preview=" + preview +
                ", isDlnaing=" + isDlnaing +
                ", episodeId='" + episodeId + '\'' +
                ", playProgress=" + playProgress +
                ", isSupportDlna=" + isSupportDlna +
                ", isPreview=" + isPreview +
                ", previewDuration=" + previewDuration +
                ", duration=" + duration +
                ", needTicket=" + needTicket +
                ", needRetryGetUrl=" + needRetryGetUrl +
                ", preloadHit=" + preloadHit +
                ", updateNum=" + updateNum +
                ", dlnaUrl='" + dlnaUrl + '\'' +
                ", extendModel1=" + extendModel1 +
                ", playRight=" + playRight +
                ", isVipFree=" + isVipFree +
                ", vip=" + vip +
                ", needUpgrade=" + needUpgrade +
                ", upgradeDesc='" + upgradeDesc + '\'' +
                ", downloadContentId='" + downloadContentId + '\'' +
                ", downloadFilePath='" + downloadFilePath + '\'' +
                ", downloadDefinition=" + downloadDefinition +
                ", downloadVideoSource='" + downloadVideoSource + '\'' +
                ", download=" + download +
                ", memberPartner='" + memberPartner + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: channelId and episodeTitle are written before releaseDate, and the
        // constructor below reads them in that same sequence.
        dest.writeString(this.dramaId);
        dest.writeInt(this.definition);
        dest.writeString(this.partnerMediaId);
        dest.writeInt(this.longVideoType);
        dest.writeInt(this.episodeNum);
        dest.writeString(this.channelId);
        dest.writeString(this.episodeTitle);
        dest.writeLong(this.releaseDate);
        dest.writeString(this.videoSource);
        dest.writeInt(this.preview);
        // Booleans travel as one byte, 1 or 0, and any nonzero byte is read back as true.
        dest.writeByte(this.isDlnaing ? (byte) 1 : (byte) 0);
        dest.writeString(this.episodeId);
        dest.writeInt(this.playProgress);
        dest.writeByte(this.isSupportDlna ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPreview ? (byte) 1 : (byte) 0);
        dest.writeInt(this.previewDuration);
        dest.writeInt(this.duration);
        dest.writeInt(this.needTicket);
        dest.writeByte(this.needRetryGetUrl ? (byte) 1 : (byte) 0);
        dest.writeInt(this.preloadHit);
        dest.writeInt(this.updateNum);
        dest.writeString(this.dlnaUrl);
        dest.writeParcelable(this.extendModel1, flags);
        dest.writeInt(this.playRight);
        dest.writeByte(this.isVipFree ? (byte) 1 : (byte) 0);
        dest.writeInt(this.vip);
        dest.writeByte(this.needUpgrade ? (byte) 1 : (byte) 0);
        dest.writeString(this.upgradeDesc);
        dest.writeString(this.downloadContentId);
        dest.writeString(this.downloadFilePath);
        dest.writeInt(this.downloadDefinition);
        dest.writeString(this.downloadVideoSource);
        dest.writeInt(this.download);
        dest.writeString(this.memberPartner);
        dest.writeInt(this.extraInfo);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a Parcel has no field names, so
     * any mismatch shifts every later value into the wrong field.
     */
    protected LongVideoModel(Parcel in) {
        this.dramaId = in.readString();
        this.definition = in.readInt();
        this.partnerMediaId = in.readString();
        this.longVideoType = in.readInt();
        this.episodeNum = in.readInt();
        this.channelId = in.readString();
        this.episodeTitle = in.readString();
        this.releaseDate = in.readLong();
        this.videoSource = in.readString();
        this.preview = in.readInt();
        this.isDlnaing = in.readByte() != 0;
        this.episodeId = in.readString();
        this.playProgress = in.readInt();
        this.isSupportDlna = in.readByte() != 0;
        this.isPreview = in.readByte() != 0;
        this.previewDuration = in.readInt();
        this.duration = in.readInt();
        this.needTicket = in.readInt();
        this.needRetryGetUrl = in.readByte() != 0;
        this.preloadHit = in.readInt();
        this.updateNum = in.readInt();
        this.dlnaUrl = in.readString();
        // Uses this class's loader to find the CREATOR of the IExtendModel implementation; if that
        // class cannot be loaded, unmarshalling fails.
        this.extendModel1 = in.readParcelable(LongVideoModel.class.getClassLoader());
        this.playRight = in.readInt();
        this.isVipFree = in.readByte() != 0;
        this.vip = in.readInt();
        this.needUpgrade = in.readByte() != 0;
        this.upgradeDesc = in.readString();
        this.downloadContentId = in.readString();
        this.downloadFilePath = in.readString();
        this.downloadDefinition = in.readInt();
        this.downloadVideoSource = in.readString();
        this.download = in.readInt();
        this.memberPartner = in.readString();
        this.extraInfo = in.readInt();
    }

    /**
     * Static CREATOR that Android requires to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<LongVideoModel> CREATOR = new Creator<LongVideoModel>() {
        @Override
        public LongVideoModel createFromParcel(Parcel source) {
            return new LongVideoModel(source);
        }

        @Override
        public LongVideoModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the Parcel then fills.
            return new LongVideoModel[size];
        }
    };
}
