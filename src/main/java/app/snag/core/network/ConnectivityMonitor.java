package app.snag.core.network;

import androidx.lifecycle.LiveData;

/** Tells the screens observing it whether the device is online. */
public class ConnectivityMonitor {
    /**
     * Made once and never replaced, unlike ConnectivityHelper.
     */
    public static ConnectivityMonitor instance;
    public final LiveData<ConnectionState> connectionState = new ConnectivityLiveData<>(ConnectionState::new);

    public static synchronized ConnectivityMonitor getInstance() {
        if (instance == null) {
            instance = new ConnectivityMonitor();
        }
        return instance;
    }
}
