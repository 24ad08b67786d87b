package app.snag.core.data.download;

import androidx.lifecycle.MutableLiveData;

/**
 * Carries the download service's progress to the projects screen. The service posts from its
 * worker thread; the screen observes on the main thread.
 */
public class DownloadEventBus {

    public static DownloadEventBus instance;

    public final MutableLiveData<DownloadProgressEvent> progressEvents = new MutableLiveData<>();

    /**
     * synchronized so threads racing on the first call still share one instance.
     */
    public static synchronized DownloadEventBus getInstance() {
        if (instance == null) {
            instance = new DownloadEventBus();
        }
        return instance;
    }

    /** Tells the observers that the running download was cancelled, at the progress it had reached. */
    public static void cancelDownloads() {
        DownloadEventBus bus = getInstance();
        // Null before anything was posted, in which case progress and index restart at 0.
        DownloadProgressEvent last = bus.progressEvents.getValue();
        // postValue so this can be called from any thread.
        bus.progressEvents.postValue(new DownloadProgressEvent(last == null ? 0 : last.progress,
                last == null ? 0 : last.index, " ", DownloadState.CANCELLED));
    }
}
