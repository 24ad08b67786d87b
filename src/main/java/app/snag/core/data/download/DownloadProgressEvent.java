package app.snag.core.data.download;

/**
 * One step of a project download: the percentage done, the index of the item reached, what is
 * being downloaded (a level name, or a dashboard stage) and the state.
 */
public class DownloadProgressEvent {

    public int progress;
    public int index;
    public String status;
    public DownloadState state;

    public DownloadProgressEvent(int progress, int index, String status, DownloadState state) {
        this.progress = progress;
        this.index = index;
        this.status = status;
        this.state = state;
    }
}
