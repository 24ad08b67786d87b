package app.snag.core.network;

/** Whether the device is online. */
public class ConnectionState {
    /**
     * The state when this object was made; it never changes.
     */
    public final boolean connected;

    public ConnectionState(boolean connected) {
        this.connected = connected;
    }
}
