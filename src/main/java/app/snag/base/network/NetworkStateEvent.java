package app.snag.base.network;

/** Whether the device is online. */
public class NetworkStateEvent {
    /**
     * Fixed at creation; a new state needs a new event.
     */
    public final boolean isConnected;

    public NetworkStateEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
