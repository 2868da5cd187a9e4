/*
 * Adds first-frame measurements to the base report info: player count, render time, the costs from
 * creation and from start of play, the cache size when opening, and the codec, bitrate and
 * resolution strings. The constructor hands the trace id, the proxy and pre-player flags and the
 * full bean to ReportBaseInfo and stores the rest; each field has a getter and a setter.
 */
package com.vivo.playengine.model;

import com.vivo.playengine.model.report.SinglePlayerFullBean;

public class ReportFirstFrameInfo extends ReportBaseInfo{
    /**
     * Package-private, so other classes in this package can read and write these fields directly,
     * bypassing the accessors.
     */
    int mPlayerCount;
    long mRenderTime;
    long mCostfromCreateTime;
    long mCostFromStartPlayTime;
    long mCacheSizeWhenOpen;
    String mCodec;
    String mVideoBiteRate;
    String mVideoResolution;
    /**
     * Argument order matters: after playCount the four longs are render time, cost from create,
     * cost from start play and cache size when open, then codec, bitrate and resolution, with
     * fullBean last.
     */
    public ReportFirstFrameInfo(String traceId,boolean useProxy,boolean usePreplayer,int playCount,long renderTime,long costfromCreateTime,long costFromStartPlayTime,long cacheSizeWhenOpen,String codec,String videoBiteRate,String videoResolution,SinglePlayerFullBean fullBean){
        super(traceId,useProxy,usePreplayer,fullBean);
        mPlayerCount = playCount;
        mRenderTime = renderTime;
        mCostfromCreateTime = costfromCreateTime;
        mCostFromStartPlayTime = costFromStartPlayTime;
        mCacheSizeWhenOpen = cacheSizeWhenOpen;
        mCodec = codec;
        mVideoBiteRate = videoBiteRate;
        mVideoResolution = videoResolution;
    }

    public long getCacheSizeWhenOpen() {
        return mCacheSizeWhenOpen;
    }

    public String getCodec() {
        return mCodec;
    }

    public long getCostFromStartPlayTime() {
        return mCostFromStartPlayTime;
    }

    public long getCostfromCreateTime() {
        return mCostfromCreateTime;
    }

    public int getPlayerCount() {
        return mPlayerCount;
    }

    public long getRenderTime() {
        return mRenderTime;
    }

    public String getVideoBiteRate() {
        return mVideoBiteRate;
    }

    public String getVideoResolution() {
        return mVideoResolution;
    }

    public void setCacheSizeWhenOpen(long cacheSizeWhenOpen) {
        mCacheSizeWhenOpen = cacheSizeWhenOpen;
    }

    public void setCodec(String codec) {
        mCodec = codec;
    }

    public void setCostFromStartPlayTime(long costFromStartPlayTime) {
        mCostFromStartPlayTime = costFromStartPlayTime;
    }

    public void setCostfromCreateTime(long costfromCreateTime) {
        mCostfromCreateTime = costfromCreateTime;
    }

    public void setPlayerCount(int playerCount) {
        mPlayerCount = playerCount;
    }

    public void setRenderTime(long renderTime) {
        mRenderTime = renderTime;
    }

    public void setVideoBiteRate(String videoBiteRate) {
        mVideoBiteRate = videoBiteRate;
    }

    public void setVideoResolution(String videoResolution) {
        mVideoResolution = videoResolution;
    }
}
