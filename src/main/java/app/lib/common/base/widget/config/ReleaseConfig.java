package app.lib.common.base.widget.config;

/**
 * Whether a released player view leaves its parent: this app keeps it in place.
 */
public class ReleaseConfig {
    public static boolean shouldRemoveOnRelease() {
        return false;
    }
}
