/*
 * Ad playback callbacks: start, completion, a click with jump type and URL, and a countdown.
 */
package com.vivo.playengine.engine.listener;

public interface OnPlayAdsListener {
    void onAdStartPlaying();

    void onAdComplete();

    void onAdClick(int jumpType, String url);

    void onAdCountdown(int remainingTime);

}
