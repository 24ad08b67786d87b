package app.snag.core.network;

import androidx.lifecycle.MutableLiveData;

/**
 * Carries the offline status to the screens that observe it, for the whole app.
 */
public class OfflineViewModel {

    public static OfflineViewModel instance;

    /**
     * Holds no value until one is posted, so observers get nothing before then.
     */
    public final MutableLiveData<OfflineStatus> data = new MutableLiveData<>();

    public static synchronized OfflineViewModel getInstance() {
        if (instance == null) {
            instance = new OfflineViewModel();
        }
        return instance;
    }
}
