package app.core.misc;

/**
 * Event posted when the brightness and volume bars should be hidden.
 */
public class MiscUtils {
}
