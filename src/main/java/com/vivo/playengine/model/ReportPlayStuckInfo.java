/*
 * Payload for a stall report: the ReportBaseInfo fields passed to super, plus one exit flag that
 * the constructor sets and setExit can change later.
 */
package com.vivo.playengine.model;

import com.vivo.playengine.model.report.SinglePlayerFullBean;

/**
 * 上报卡顿参数
 */
public class ReportPlayStuckInfo extends ReportBaseInfo {
    private boolean mIsExit ;

    public ReportPlayStuckInfo(String videoId, boolean isLive, boolean isImage, boolean isExit, SinglePlayerFullBean singlePlayerFullBean) {
        super(videoId, isLive, isImage, singlePlayerFullBean);
        mIsExit = isExit;
    }

    public boolean isExit() {
        return mIsExit;
    }

    public void setExit(boolean exit) {
        mIsExit = exit;
    }
}
