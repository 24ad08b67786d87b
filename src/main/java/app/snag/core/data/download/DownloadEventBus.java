package app.snag.core.data.download;

import androidx.lifecycle.MutableLiveData;

/**
 * Carries the download service's progress to the screens that watch it.
 */
public class DownloadEventBus {

    private static DownloadEventBus instance;

    public final MutableLiveData<DownloadProgressEvent> progressEvents = new MutableLiveData<>();

    public static synchronized DownloadEventBus getInstance() {
        if (instance == null) {
            instance = new DownloadEventBus();
        }
        return instance;
    }
}
