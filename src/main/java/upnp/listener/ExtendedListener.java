package upnp.listener;

/**
 * Cast state: opened (onConnected), closed (onDisconnected) or paused (onError).
 */
public interface ExtendedListener extends BaseListener {
    void onError();
}
