package upnp.listener;

/**
 * Told when the UPnP service session starts and ends.
 */
public interface BaseListener {
    void onConnected();

    void onDisconnected();
}
