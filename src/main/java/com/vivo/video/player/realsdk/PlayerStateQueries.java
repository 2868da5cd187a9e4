package com.vivo.video.player.realsdk;

public final class PlayerStateQueries {

    public static int getRealDuration(PlayerApi api) {
        // Returns the plain duration, so real duration equals getDuration.
        return api.getDuration();
    }

    public static boolean isRelease(PlayerApi api) {
        // Always returns false; api is not consulted.
        boolean result = false;
        return result;
    }

    public static boolean isPlayCompleted(PlayerApi api) {
        boolean result = false;
        return result;
    }

    public static boolean checkPlayCompleted(PlayerApi api, int position) {
        // Always false for any position.
        boolean result = false;
        return result;
    }

}
