/*
 * Abstract base for IRealPlayer engines that reports UNITED_PLAYER as its type.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.player.UnitedPlayer;

public abstract class RealPlayer implements IRealPlayer {
    private static final String TAG = "RealPlayer";
    /**
     * Starts as this, so getPlayerWrapper returns the instance itself unless a subclass reassigns
     * it.
     */
    protected RealPlayer mPlayerWrapper = this;
    private static UnitedPlayer mPlayer;

    protected RealPlayer getPlayerWrapper() {
        return mPlayerWrapper;
    }

    @Override
    public PlayerType getPlayType() {
        return PlayerType.UNITED_PLAYER;
    }
}
