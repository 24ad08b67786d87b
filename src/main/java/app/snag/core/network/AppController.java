package app.snag.core.network;

import androidx.lifecycle.LiveData;

/** Tells the screens observing it whether the device is online. */
public class AppController {
    public static AppController instance;
    public final LiveData<NetworkState> connectionStatus = new ConnectivityLiveData<>(NetworkState::new);

    public static synchronized AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }
}
