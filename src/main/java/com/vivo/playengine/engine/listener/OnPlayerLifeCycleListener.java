/*
 * Lifecycle callbacks for playback states from idle to released, plus onFirstFrame and onCarton,
 * which receive frame info.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.IPlayModel;

/**
 * 播放生命周期回调
 * <p><p>
 *
 */
public interface OnPlayerLifeCycleListener {

    void onIdle ();

    void onPreparing ();

    void onPrepared ();

    void onStarting (boolean isUserVisible);

    void onStarted ();

    void onPaused ();

    void onStopped ();

    void onCompleted ();

    void onReleased ();

    void onFirstFrame ( FirstFrameInfo info );

    void onCarton( CatonFrameInfo info );

    /**
     * Unlike the other members, this returns a value, computed for the given play model.
     */
    boolean isDowncastLive( IPlayModel model );
}
