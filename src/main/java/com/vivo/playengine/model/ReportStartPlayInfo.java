/*
 * Payload for a start-of-play report: the ReportBaseInfo fields passed to super, plus two mutable
 * longs. They hold the cache size at open and a cost time, and both are set in the constructor and
 * can be replaced through setters.
 */
package com.vivo.playengine.model;

import com.vivo.playengine.model.report.SinglePlayerFullBean;

public class ReportStartPlayInfo extends ReportBaseInfo {
    private long mCacheSizeWhenOpen;
    private long mCostTime;

    public ReportStartPlayInfo(String videoId, boolean isLive, boolean isImage, long cacheSizeWhenOpen, long costTime, SinglePlayerFullBean singlePlayerFullBean) {
        super(videoId, isLive, isImage, singlePlayerFullBean);
        mCacheSizeWhenOpen = cacheSizeWhenOpen;
        mCostTime = costTime;
    }

    public long getCacheSizeWhenOpen() {
        return mCacheSizeWhenOpen;
    }

    public long getCostTime() {
        return mCostTime;
    }

    public void setCacheSizeWhenOpen(long cacheSizeWhenOpen) {
        mCacheSizeWhenOpen = cacheSizeWhenOpen;
    }

    public void setCostTime(long costTime) {
        mCostTime = costTime;
    }
}
