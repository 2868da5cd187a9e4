package app.core.state;

/**
 * Holds whether the player screen's shared state is enabled (set while a player view is attached).
 */
public class StateManager {
    private static final StateManager INSTANCE = new StateManager();
    private boolean enabled;

    public static StateManager getInstance() {
        return INSTANCE;
    }

    public void dispatchEnabled(boolean enabled) {
        // Overwrites the flag; calls are not counted, so the last call wins.
        this.enabled = enabled;
    }
}
