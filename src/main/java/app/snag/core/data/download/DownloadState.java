package app.snag.core.data.download;

/** Where a project download or an offline sync stands. */
public enum DownloadState {
    /**
     * Downloads and syncs share these values, so a new one reaches both.
     */
    RUNNING, COMPLETED, FAILED, CANCELLED
}
