/*
 * Receives lock-state changes; PlayerWrapper passes one to its view.
 */
package com.vivo.video.player.lock;

public interface LockStateListener {

    void onLockStateChanged(boolean isLock);

}
