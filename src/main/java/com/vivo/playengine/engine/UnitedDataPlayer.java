/*
 * A ProxyPlayer that records which IRealPlayer engine currently owns it, plus a flag saying
 * whether the player needs resetting before reuse. The flag starts true, and handing the player
 * from one engine to a different one sets it again.
 */
package com.vivo.playengine.engine;

import android.content.Context;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.ProxyPlayer;

public class UnitedDataPlayer extends ProxyPlayer {
    IRealPlayer mRealPlayer;
    boolean mNeedReset = true;

    public IRealPlayer getRealPlayer() {
        return mRealPlayer;
    }

    public boolean isNeedReset() {
        return mNeedReset;
    }

    public void setNeedReset(boolean mNeedReset) {
        this.mNeedReset = mNeedReset;
    }

    public void setRealPlayer(IRealPlayer realPlayer) {
        IRealPlayer oldPlayer = mRealPlayer;
        // Setting null or the same engine leaves the flag as it is; only setNeedReset(false)
        // clears it.
        if(oldPlayer != null && realPlayer != null && oldPlayer != realPlayer) {
            setNeedReset(true);
        }
        mRealPlayer = realPlayer;
    }

    public UnitedDataPlayer(Context context) {
        super(context);
    }

    public UnitedDataPlayer(Context context, Constants.PlayerType playerType) {
        super(context, playerType);
    }

    public UnitedDataPlayer(Context context, PlayerParams playerParams) {
        super(context, playerParams);
    }

    public UnitedDataPlayer(Context context, Constants.PlayerType playerType, PlayerParams params) {
        super(context, playerType, params);
    }
}
