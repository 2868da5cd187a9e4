/*
 * Abstract RealPlayer that keeps the UnitedPlayer given at construction in a private field.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.player.UnitedPlayer;

public abstract class PreLoadPlayer extends RealPlayer {
    private static final String TAG = "PreLoadPlayer";

    private UnitedPlayer mPlayerImpl;
    public PreLoadPlayer(UnitedPlayer player) {
        mPlayerImpl = player;
    }
}
