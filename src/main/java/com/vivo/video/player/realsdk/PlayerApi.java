/*
 * The contract that each player wrapper fulfils. It covers setup (view config, play data, init,
 * canPlay), transport control, position, duration and speed queries, play-state checks, and one
 * setter for each listener type.
 */
package com.vivo.video.player.realsdk;

import com.vivo.playersdk.common.Constants;
import com.vivo.video.player.PlayerBean;
import com.vivo.video.player.PlayerContainerView;
import com.vivo.video.player.listener.common.TimeListener;
import com.vivo.video.player.listener.common.ErrorListener;
import com.vivo.video.player.listener.common.VideoSizeListener;
import com.vivo.video.player.listener.common.PlayerStateListener;
import com.vivo.video.player.listener.common.PlayerReadyListener;
import com.vivo.video.player.listener.common.PlayerMarkerListener;
import com.vivo.video.player.listener.common.DisplaySizeListener;
import com.vivo.video.player.callback.PlayerMarkerCallback;

public interface PlayerApi {

    /**
     * Takes the PlayerContainerView this player is configured with.
     */
    void setConfig(PlayerContainerView view);

    void setPlayData(PlayerBean data);

    void init();

    /**
     * Lets an implementation check a PlayerBean before it accepts it for playback.
     */
    boolean canPlay(PlayerBean data);

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    int getCurrentPosition();

    int getBufferedPosition();

    int getDuration();

    /**
     * AbstractPlayer implements this through PlayerStateQueries, which returns getDuration.
     */
    int getRealDuration();

    void seekTo(int msec);

    void setVolume(float volume);

    void setSuspendBuffering(boolean suspend);

    void setSpeed(float speed);

    float getSpeed();

    boolean isPlaying();

    /**
     * AbstractPlayer answers this from whether the wrapped SDK player is null.
     */
    boolean isRelease();

    boolean isPlayCompleted();

    /**
     * isPlayCompleted in AbstractPlayer compares this state with PLAYBACK_COMPLETED.
     */
    Constants.PlayerState getCurrentPlayState();

    boolean checkPlayCompleted(int position);

    //公共监听
    void setErrorListener(ErrorListener listener);

    void setStateListener(PlayerStateListener listener);

    void setBufferListener(TimeListener listener);

    void setInfoListener(VideoSizeListener listener);

    void setVideoSizeListener(DisplaySizeListener listener);

    void setSeekListener(PlayerReadyListener listener);

    /**
     * Takes a PlayerMarkerListener component. PlayerPair and ControllerHolder are such listeners.
     */
    void setComponent(PlayerMarkerListener component);

    void setMarkerCallback(PlayerMarkerCallback callback);

}
