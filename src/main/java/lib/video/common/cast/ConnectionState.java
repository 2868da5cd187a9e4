package lib.video.common.cast;

/**
 * Whether a cast to a TV is connected, for the whole process.
 */
public class ConnectionState {
    private static final ConnectionState INSTANCE = new ConnectionState();
    private volatile boolean connected;

    public static ConnectionState getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
