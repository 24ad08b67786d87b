package app.snag.core.network;

/** Whether the device is online, as AppController.connectionStatus reports it. */
public class NetworkState {

    /**
     * The state when this object was made; it never changes.
     */
    public final boolean isConnected;

    public NetworkState(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
