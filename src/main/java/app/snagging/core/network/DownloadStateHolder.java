package app.snagging.core.network;

import androidx.lifecycle.MutableLiveData;

import app.snag.core.data.download.DownloadState;

/**
 * Where the download of a flat's images stands; the room screen shows its "downloading" bar
 * while it is RUNNING.
 */
public class DownloadStateHolder {

    public static DownloadStateHolder instance;

    public final MutableLiveData<DownloadState> state = new MutableLiveData<>();

    /**
     * Synchronized, so two threads calling at once get the same holder and the same LiveData.
     */
    public static synchronized DownloadStateHolder getInstance() {
        if (instance == null) {
            instance = new DownloadStateHolder();
        }
        return instance;
    }
}
