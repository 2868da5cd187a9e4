package app.lib.common.screencast;

/**
 * Stand-in for the screen-cast (DLNA) connection state: this app's player is never casting
 * through it.
 */
public class CastStateManager {
    private static final CastStateManager INSTANCE = new CastStateManager();

    public static CastStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isCasting() {
        return false;
    }
}
