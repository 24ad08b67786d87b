/*
 * Turns default-network callbacks into a LiveData of any state type, built by the state function
 * from an online flag. The callback is registered only while observers are active: onActive sets
 * the current value and registers it, and onInactive unregisters that same callback.
 */
package app.snag.core.network;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import app.common.util.NetworkUtils;

/**
 * Whether the device is online, as the state object the screens observe: set when a screen starts
 * observing, and again whenever the default network comes or goes while it does.
 */
public class ConnectivityLiveData<T> extends LiveData<T> {

    public final Function<Boolean, T> state;
    public Context context;
    public ConnectivityManager.NetworkCallback callback;

    public ConnectivityLiveData(Function<Boolean, T> state) {
        this.state = state;
    }

    @Override
    protected void onActive() {
        // Kept so onInactive and the callbacks can reach the connectivity service and recheck
        // availability.
        context = ActivityThread.currentApplication();
        // onActive runs on the main thread, so setValue gives observers the current state at once.
        setValue(state.apply(NetworkUtils.isNetworkAvailable(context)));
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Network callbacks arrive off the main thread, hence postValue.
                postValue(state.apply(true));
            }

            @Override
            public void onLost(Network network) {
                // Losing the default network may leave another network up, so availability is
                // checked again instead of posting false.
                postValue(state.apply(NetworkUtils.isNetworkAvailable(context)));
            }
        };
        manager.registerDefaultNetworkCallback(callback);
    }

    @Override
    protected void onInactive() {
        ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(callback);
    }
}
