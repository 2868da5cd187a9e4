package app.lib.common.screencast;

import lib.video.common.cast.ConnectionState;

/**
 * The screen-cast (DLNA) state as the player's control view asks for it: casting while the
 * activity's connect callbacks hold a cast connected in {@link ConnectionState}.
 */
public class CastStateManager {
    private static final CastStateManager INSTANCE = new CastStateManager();

    public static CastStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isCasting() {
        // Reads the connection state on each call, so no cached answer can go stale.
        return ConnectionState.getInstance().isConnected();
    }
}
