package app.snag.core.network;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.lifecycle.MutableLiveData;
import androidx.work.Configuration;

import app.common.util.NetworkUtils;

/**
 * The application: one instance for the whole run. It reports the device's connectivity to the
 * screens through connectionStatus, posted again whenever the default network comes or goes.
 * WorkManager starts on first use with the configuration it gives.
 */
public class AppController extends Application implements Configuration.Provider {

    /**
     * Null until onCreate runs.
     */
    public static AppController instance;

    public final MutableLiveData<NetworkState> connectionStatus = new MutableLiveData<>();

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The first value is set synchronously on the main thread. Later changes come from the
        // network callback thread and use postValue.
        connectionStatus.setValue(new NetworkState(NetworkUtils.isNetworkAvailable(this)));
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Never unregistered; it lives as long as the process.
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                connectionStatus.postValue(new NetworkState(true));
            }

            @Override
            public void onLost(Network network) {
                // A switch of default network can post false and then true.
                connectionStatus.postValue(new NetworkState(false));
            }
        });
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // WorkManager gets default settings.
        return new Configuration.Builder().build();
    }
}
