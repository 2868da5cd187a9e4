/*
 * Adapts a player view to PlayerViewHolder. Most calls are forwarded to the view's controller when
 * one exists. When there is none, queries fall back to false, null or 0 and commands do nothing.
 * release and setLockStateListener go to the view itself, and stop goes to both the view and the
 * controller. bindView puts the view into a container and starts playback with the given data.
 */
package com.vivo.video.player;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.video.player.lock.LockStateListener;
import com.vivo.video.player.error.ErrorHandler;
import com.vivo.video.player.info.InfoListener;

import e.b.c.a.log.Logger;
import app.util.PerfLogger;

public class PlayerWrapper<T extends BasePlayControlView> implements PlayerViewHolder<T> {
    protected T player;

    public PlayerWrapper(T player) {
        this.player = player;
    }

    @Override
    public boolean isPaused() {
        // False when there is no controller.
        return this.player.controller() != null && this.player.controller().isPaused();
    }

    @Override
    public T getView() {
        return player;
    }

    @Override
    public PlayerBean getPlayerBean() {
        // Reads the controller once into a local, so the null check and the call use the same
        // object.
        PlayerController controller = this.player.controller();
        return controller != null ? controller.getPlayerBean() : null;
    }

    @Override
    public boolean isReleased() {
        // False when there is no controller.
        return this.player.controller() != null && this.player.controller().isReleased();
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 when there is no controller, the same value as position zero.
        return this.player.controller() != null ? this.player.controller().getCurrentPosition() : 0;
    }

    @Override
    public void pause() {
        if (this.player.controller() != null) {
            Logger.debugLog("PlayerWrapper", "pause by playerwrapper");
            this.player.controller().pause();
        }
    }

    // 相当于释放资源
    @Override
    public void release() {
        // Only the view is called here. The controller is not touched directly.
        this.player.release();
    }

    @Override
    public void start() {
        if (this.player.controller() != null) {
            this.player.controller().start();
        }
    }

    @Override
    public void stop() {
        // Stops the view first and then, if one exists, the controller.
        this.player.stop();
        if (this.player.controller() != null) {
            this.player.controller().stop();
        }
    }


    @Override
    public void setLockStateListener(LockStateListener listener) {
        // Has no controller check, because the listener is handed to the view.
        this.player.setLockStateListener(listener);
    }

    @Override
    public void setErrorListener(ErrorHandler errorHandler) {
        if (this.player.controller() != null) {
            this.player.controller().setErrorHandler(errorHandler);
        }

    }

    @Override
    public void setInfoListener(InfoListener listener) {
        if (this.player.controller() != null) {
            this.player.controller().setInfoListener(listener);
        }
    }

    // startPlay
    @Override
    public void bindView(ViewGroup playerContainer, PlayerBean data, boolean mute) {
        if (PerfLogger.isDebugEnabled()) {
            PerfLogger.logAll("RealPlayerSdkTEST", "PlayerWrapper.startPlayInContainer start", data);
        }
        // With null data the call is logged and returns before the container is touched. A null
        // container returns without logging.
        if (data == null) {
            PerfLogger.logDefaultTag("startPlayInContainer()  playerBean == null");
            return;
        }

        if (playerContainer == null) {
            return;
        }
        //清空容器后将player加入容器
        playerContainer.removeAllViews();
        // Index 0 with MATCH_PARENT in both directions makes the view fill the container and sit
        // at the bottom of the child order.
        playerContainer.addView(player, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (PerfLogger.isDebugEnabled()) {
            PerfLogger.logAll("RealPlayerSdkTEST", "PlayerWrapper.startPlayInContainer -> startPlayInContainer", data.title);
        }
        // The mute flag is inverted before it is passed on: mute true gives false and mute false
        // gives true.
        player.startPlayWithData(data, !mute, playerContainer);
    }

}
