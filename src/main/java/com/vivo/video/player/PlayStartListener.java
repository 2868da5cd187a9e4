/*
 * Callback with one notification and no arguments, named for start.
 */
package com.vivo.video.player;

public interface PlayStartListener {

    void onStarted();

}
