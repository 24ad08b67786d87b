package app.snag.core.network;

/** Whether the device is online. */
public class ConnectionStatus {

    /**
     * The state when this object was made; it never changes.
     */
    public final boolean isConnected;

    public ConnectionStatus(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
