/*
 * Adjusts the base play control for playback on a mobile network. It estimates how much of the
 * video remains to be played, scaling the bean's size by the unplayed share of the duration, and
 * decides whether a mobile-network confirmation and the system receiver are used. When
 * isCloseVCard() or isLongVideo() is true, those decisions go to the base class; otherwise this
 * class answers false itself.
 */
package com.vivo.video.player;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.video.player.view.PlayerLoadingView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * 允许非wifi下播放的View
 */
public abstract class MobileNetPlayControlView extends BasePlayControlView {

    public MobileNetPlayControlView(Context context, AttributeSet attrs, PlayerBean playerBean) {
        super(context, attrs, playerBean);
    }

    @Override
    protected PlayerLoadingView createLoadingView() {
        return super.createLoadingView();
    }

    /**
     * 概率获取当前剩余需要播放的视频流大小
     */
    public String getLeftVideoSize() {
        // A fresh formatter is built on each call with the decimal separator forced to '.', so
        // output such as 37.50 does not depend on the device locale.
        DecimalFormat mDecimalFormat = new DecimalFormat("######0.00");
        DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
        unusualSymbols.setDecimalSeparator('.');
        mDecimalFormat.setDecimalFormatSymbols(unusualSymbols);
        // Without a controller or bean the answer is the plain string 0, not a formatted 0.00.
        if (mPlayController == null || mPlayController.getPlayerBean() == null) {
            return String.valueOf(0);
        }
        double videoSize = mPlayController.getPlayerBean().size;
        int currentPos = mPlayController.getCurrentPosition();
        int totalPos = mPlayController.getDuration();
        // Example: size 50, duration 200000, position 50000 gives 75 percent left, shown as
        // "37.50". The integer percent truncates, and a zero duration reports the full size.
        if (currentPos > 0 && totalPos > 0) {

            int leftPos = totalPos - currentPos;
            int totalPercent = 100;
            int leftProbaly = leftPos * totalPercent / totalPos;
            double leftVideoSize = videoSize * leftProbaly / totalPercent;
            return mDecimalFormat.format(leftVideoSize);
        } else {
            return mDecimalFormat.format(videoSize);
        }
    }


    @Override
    protected void onPlayStateUpdate(boolean isPlaying) {
        // Base handling runs once for each condition that holds: twice when both are true, and not
        // at all when neither is.
        if (isCloseVCard()) {
            super.onPlayStateUpdate(isPlaying);
        }
        if (mPlayBtn != null){
            super.onPlayStateUpdate(isPlaying);
        }
    }

    /**
     * 是否需要弹出非wifi网络下的提示
     */
    @Override
    public boolean shouldShowConfirmOnMobileNet() {
        // Closed V cards and long videos keep the base rule; every other video gets
        // canShowMobileConfirm(), which answers false here.
        if (isCloseVCard()) {
            return super.shouldShowConfirmOnMobileNet();
        }
        if (isLongVideo()) {
            return super.shouldShowConfirmOnMobileNet();
        }
        //当前播放视频流大小
        getLeftVideoSize();

        return canShowMobileConfirm();
    }

    public void setMobileNetDataNum(String mobileNetDataNum) {
    }

    @Override
    protected void onShowMobileConfirm() {

    }

    @Override
    protected boolean shouldUseSysReceiver() {
        // Same split as shouldShowConfirmOnMobileNet: base behavior when isCloseVCard() or
        // isLongVideo() is true, otherwise no system receiver.
        if (isCloseVCard()) {
            return super.shouldUseSysReceiver();
        }
        if (isLongVideo()) {
            return super.shouldUseSysReceiver();
        }
        return false;
    }


    private boolean canShowMobileConfirm(){
        return false;
    }

    protected int getReportFrom() {
        return 0;
    }

}
