/*
 * Event carrying a video id and one of the START, PAUSE or STOP codes; @Keep stops code shrinkers
 * from renaming or removing it.
 */
package com.vivo.video.player.event;

import androidx.annotation.Keep;

@Keep
public class PlayStateChangeEvent {

    public static final int START = 100;
    public static final int PAUSE = 101;
    public static final int STOP = 102;

    public int state;
    public String videoId;

    public PlayStateChangeEvent(int state, String videoId) {
        this.state = state;
        this.videoId = videoId;
    }
}
