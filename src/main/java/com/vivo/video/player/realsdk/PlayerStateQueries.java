/*
 * The shared logic behind AbstractPlayer's state queries. It is written against PlayerApi and uses
 * instanceof only to reach the player field of a wrapper.
 */
package com.vivo.video.player.realsdk;

import com.vivo.playersdk.common.Constants;

public final class PlayerStateQueries {

    public static int getRealDuration(PlayerApi api) {
        // The real duration is taken straight from getDuration.
        return api.getDuration();
    }

    /**
     * A wrapper is released once its SDK player has been dropped.
     */
    public static boolean isRelease(PlayerApi api) {
        if (api instanceof RealPlayer) {
            return ((RealPlayer) api).player == null;
        }
        if (api instanceof SingleRealPlayerSdk) {
            return ((SingleRealPlayerSdk) api).player == null;
        }
        // PlayerApi types other than these two are never reported as released here.
        return false;
    }

    public static boolean isPlayCompleted(PlayerApi api) {
        // True only for the PLAYBACK_COMPLETED state. Any other state, including a released
        // player's, gives false.
        return api.getCurrentPlayState() == Constants.PlayerState.PLAYBACK_COMPLETED;
    }

    public static boolean checkPlayCompleted(PlayerApi api, int position) {
        return isPlayCompleted(api);
    }

}
