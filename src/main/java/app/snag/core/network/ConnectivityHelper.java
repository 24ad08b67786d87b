package app.snag.core.network;

import android.app.ActivityThread;
import android.content.Context;

import androidx.lifecycle.LiveData;

/**
 * Whether the device is online, as a status the screens observe: set when a screen starts
 * observing, and again whenever the default network comes or goes while one does.
 */
public class ConnectivityHelper {

    public static ConnectivityHelper instance;

    /**
     * It watches the network only while someone observes it.
     */
    public final LiveData<ConnectionStatus> connectionStatus = new ConnectivityLiveData<>(ConnectionStatus::new);

    /**
     * Captured once at construction; getInstance compares it to detect a new application.
     */
    public final Context application = ActivityThread.currentApplication();

    /** The helper of the running application (a new one for a new application, as in each test). */
    public static synchronized ConnectivityHelper getInstance() {
        // Observers of the replaced helper keep the old LiveData.
        if (instance == null || instance.application != ActivityThread.currentApplication()) {
            instance = new ConnectivityHelper();
        }
        return instance;
    }
}
