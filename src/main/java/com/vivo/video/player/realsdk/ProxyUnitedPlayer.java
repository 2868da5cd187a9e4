/*
 * A UnitedPlayer that also holds the PlayerApi currently bound to it, so wrappers sharing one
 * player can check which of them owns its commands and callbacks.
 */
package com.vivo.video.player.realsdk;

import android.content.Context;

import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;

public class ProxyUnitedPlayer extends UnitedPlayer {
    PlayerApi realPlayer;
    public ProxyUnitedPlayer(Context applicationContext, PlayerParams params) {
        super(applicationContext,params);
    }

    public void setRealPlayer(PlayerApi realPlayer) {
        this.realPlayer = realPlayer;
    }

    public PlayerApi getRealPlayer(){
        return this.realPlayer;
    }
}
