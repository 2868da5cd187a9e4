/*
 * Contract for a holder that binds a player to a container view. bindView attaches a PlayerBean;
 * start, pause, stop and release then drive playback. Listeners receive errors, lock state and
 * info, and getView returns the typed control view.
 */
package com.vivo.video.player;

import android.view.ViewGroup;

import com.vivo.video.player.error.ErrorHandler;
import com.vivo.video.player.info.InfoListener;
import com.vivo.video.player.lock.LockStateListener;

public interface PlayerViewHolder<T extends BasePlayControlView> {

    void bindView(ViewGroup container, PlayerBean playerBean, boolean needSmallFlow);

    boolean isPaused();

    boolean isReleased();

    void setErrorListener(ErrorHandler listener);

    void stop();

    void release();

    void setLockStateListener(LockStateListener listener);

    void setInfoListener(InfoListener infoListener);

    void start();

    T getView();

    PlayerBean getPlayerBean();

    int getCurrentPosition();

    void pause();
}
