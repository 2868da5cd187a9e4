/*
 * Static helpers that sit between event sources and a PlayerListener. Each one takes the listener
 * first and the event data after it. Where a helper forwards, it does the null check, so callers
 * can pass a listener that may be missing. Most helpers have empty bodies and do nothing.
 */
package com.vivo.video.player;

import android.media.TimedText;

/**
 * 空逻辑的快速定义方法
 *
 */

public final class PlayerEvents {
    /**
     * Helpers with an empty body ignore their listener; notifyStarting and notifyLockStateChanged
     * pass the event on to a non-null listener.
     */
    public static void notifyPrepared(PlayerListener listener) {
    }

    public static void notifyPlayInfoUpdate(PlayerListener listener, PlayerBean data) {
    }

    public static void notifyPausedState(PlayerListener listener, PlayerController.State state) {
    }

    public static void notifyTimedText(PlayerListener listener, TimedText timedText) {
    }

    /**
     * The mute flag goes unchanged into onStarting's only boolean parameter. A null listener makes
     * this a no-op.
     */
    public static void notifyStarting(PlayerListener listener, boolean mute) {
        if (listener != null) {
            listener.onStarting(mute);
        }
    }

    public static void notifyError(PlayerListener listener, PlayerErrorInfo errorInfo) {
    }

    /**
     * Returns false for every listener and position. This matches the default result of
     * PlayerListener.onPlayPositionUpdate.
     */
    public static boolean notifyPlayPositionUpdate(PlayerListener listener, int position) {
        return false;
    }

    public static void notifyVideoSizeChanged(PlayerListener listener, int width, int height) {
    }

    public static void notifyBufferingUpdate(PlayerListener listener, long positionMs) {
    }

    public static void notifyStopped(PlayerListener listener) {
    }

    /**
     * Passes isLock through as it is, so true stays true and false stays false.
     */
    public static void notifyLockStateChanged(PlayerListener listener, boolean isLock) {
        if (listener != null) {
            listener.onLockStateChanged(isLock);
        }
    }

    public static void notifyInfo(PlayerListener listener, int what, int extra) {
    }

    public static void notifyStarted(PlayerListener listener) {
    }

    public static void notifyCompleted(PlayerListener listener) {
    }

    public static void notifyPaused(PlayerListener listener) {
    }

    public static void notifySeekCompleted(PlayerListener listener) {
    }

    public static void notifyPreparing(PlayerListener listener) {
    }

    public static void notifyLivingHideCover(PlayerListener listener) {
    }

    public static void notifyAudioLoss(PlayerListener listener) {
    }

    /**
     * Returns false for every listener, the same as PlayerListener's default
     * shouldGetMediaSession.
     */
    public static boolean shouldGetMediaSession(PlayerListener listener) {
        return false;
    }

}
