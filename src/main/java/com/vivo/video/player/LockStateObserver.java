/*
 * Callback that receives the player's lock state as a boolean.
 */
package com.vivo.video.player;

/**
 * 锁屏状态，播放器中
 */

public interface LockStateObserver {

    void onLockStateChanged(boolean isLock);
}
