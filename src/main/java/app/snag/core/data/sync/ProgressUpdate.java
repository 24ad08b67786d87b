package app.snag.core.data.sync;

import app.snag.core.data.download.DownloadState;

/** One step of an offline sync: the percent done, the row reached and the state. */
public class ProgressUpdate {

    public int progress;
    public int index;
    public DownloadState state;

    /**
     * Fields stay public and writable, so an update already posted can still change.
     */
    public ProgressUpdate(int progress, int index, DownloadState state) {
        this.progress = progress;
        this.index = index;
        this.state = state;
    }
}
