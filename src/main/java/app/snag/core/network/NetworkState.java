package app.snag.core.network;

/** Whether the device is online. */
public class NetworkState {
    public final boolean isConnected;

    public NetworkState(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
