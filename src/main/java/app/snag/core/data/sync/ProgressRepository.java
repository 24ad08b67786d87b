/*
 * A single shared holder whose LiveData carries ProgressUpdate values from the sync to whoever
 * observes it.
 */
package app.snag.core.data.sync;

import androidx.lifecycle.MutableLiveData;

/** Carries the sync service's progress to the settings screen. */
public class ProgressRepository {

    public static ProgressRepository instance;

    public final MutableLiveData<ProgressUpdate> updates = new MutableLiveData<>();

    /**
     * Synchronized, so two first calls made at once still create only one instance.
     */
    public static synchronized ProgressRepository getInstance() {
        if (instance == null) {
            instance = new ProgressRepository();
        }
        return instance;
    }
}
