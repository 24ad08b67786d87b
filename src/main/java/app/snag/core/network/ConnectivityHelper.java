package app.snag.core.network;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.lifecycle.LiveData;

import app.common.util.NetworkUtils;

/**
 * Whether the device is online, as a status the screens observe: set when a screen starts
 * observing, and again whenever the default network comes or goes while one does.
 */
public class ConnectivityHelper {

    public static ConnectivityHelper instance;

    public final LiveData<ConnectionStatus> connectionStatus = new LiveData<ConnectionStatus>() {
        Context context;
        ConnectivityManager.NetworkCallback callback;

        @Override
        protected void onActive() {
            context = ActivityThread.currentApplication();
            setValue(new ConnectionStatus(NetworkUtils.isNetworkAvailable(context)));
            callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    postValue(new ConnectionStatus(true));
                }

                @Override
                public void onLost(Network network) {
                    postValue(new ConnectionStatus(NetworkUtils.isNetworkAvailable(context)));
                }
            };
            manager().registerDefaultNetworkCallback(callback);
        }

        @Override
        protected void onInactive() {
            manager().unregisterNetworkCallback(callback);
        }

        ConnectivityManager manager() {
            return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    };

    public final Context application = ActivityThread.currentApplication();

    /** The helper of the running application (a new one for a new application, as in each test). */
    public static synchronized ConnectivityHelper getInstance() {
        if (instance == null || instance.application != ActivityThread.currentApplication()) {
            instance = new ConnectivityHelper();
        }
        return instance;
    }
}
