/*
 * A single shared instance, made on the first getInstance call, exposes a LiveData of connectivity
 * events for screens to observe.
 */
package app.snag.base.network;

import androidx.lifecycle.LiveData;

import app.snag.core.network.ConnectivityLiveData;

/** Tells the screens observing it whether the device is online. */
public class NetworkMonitor {
    public static NetworkMonitor instance;
    /**
     * ConnectivityLiveData is given NetworkStateEvent::new to build each event from a connected
     * flag.
     */
    public final LiveData<NetworkStateEvent> networkState = new ConnectivityLiveData<>(NetworkStateEvent::new);

    /**
     * Synchronized, so two threads calling at once still get the same instance and the same
     * LiveData.
     */
    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }
}
