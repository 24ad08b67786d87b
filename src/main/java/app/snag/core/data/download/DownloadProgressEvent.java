package app.snag.core.data.download;

/**
 * One step of a project download: the percent done, the index of the queue entry reached, what is
 * being fetched (a "project / tower / level / unit" label or a dashboard filter) and the state.
 */
public class DownloadProgressEvent {

    public int progress;
    public int index;
    public String status;
    /**
     * A CANCELLED event carries the progress and index last reached.
     */
    public DownloadState state;

    public DownloadProgressEvent(int progress, int index, String status, DownloadState state) {
        this.progress = progress;
        this.index = index;
        this.status = status;
        this.state = state;
    }
}
