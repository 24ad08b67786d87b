package app.snag.core.network;

import androidx.lifecycle.MutableLiveData;

import java.util.Collections;

/**
 * Tells the checklist screens when the stored checklists have been refreshed. It starts as
 * successful, so a screen reads what is stored at once.
 */
public class DataStore {

    public static DataStore instance;

    /**
     * Starts as success with no ids, so the first observer gets a value without waiting for a
     * refresh.
     */
    public final MutableLiveData<DataState> liveData = new MutableLiveData<>(new DataState(true, Collections.emptyMap()));

    public static synchronized DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }
}
